package cn.jpush.im.android;

import android.content.Context;

/**
 * IM 部分的全局状态.
 */
public final class IMGlobals {
    // IM 部分所在的 Context, 设好之后 IM 部分才能工作
    public static Context appContext;
    // 正在显示的会话 (单聊为 userName + appKey, 群聊为群 id), 它的消息不弹通知
    public static String currentChatTarget;

    /**
     * Holds static fields only and is never instantiated.
     */
    private IMGlobals() {
    }
}
