/*
 * Base for single-user listeners: the constructor fixes whether the result should be delivered on
 * the UI thread, and gotResult gets the code, message and UserInfo.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * 取得用户信息的回调.
 */
public abstract class GetUserInfoCallback {
    private final boolean mIsRunInUIThread;

    protected GetUserInfoCallback(boolean isRunInUIThread) {
        mIsRunInUIThread = isRunInUIThread;
    }

    public boolean isRunInUIThread() {
        return mIsRunInUIThread;
    }

    public abstract void gotResult(int responseCode, String responseMessage, UserInfo info);
}
