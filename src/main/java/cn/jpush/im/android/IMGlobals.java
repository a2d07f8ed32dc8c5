package cn.jpush.im.android;

import android.content.Context;

/**
 * IM 部分的全局状态.
 */
public final class IMGlobals {
    // IM 部分所在的 Context, 设好之后 IM 部分才能工作
    public static Context appContext;

    private IMGlobals() {
    }
}
