/*
 * Base for group-info listeners: the constructor fixes whether the result should be delivered on
 * the UI thread, and gotResult receives the code, message and GroupInfo.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupInfo;

/**
 * 取得群组信息的回调.
 */
public abstract class GetGroupInfoCallback {
    private final boolean mIsRunInUIThread;

    protected GetGroupInfoCallback(boolean isRunInUIThread) {
        mIsRunInUIThread = isRunInUIThread;
    }

    public boolean isRunInUIThread() {
        return mIsRunInUIThread;
    }

    public abstract void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo);
}
