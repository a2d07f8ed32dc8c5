/*
 * Base for group-member listeners: the constructor fixes whether delivery should happen on the UI
 * thread, and gotResult gets the code, message and member list.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

import java.util.List;

/**
 * 取得群成员的回调.
 */
public abstract class GetGroupMembersCallback {
    private final boolean mIsRunInUIThread;

    protected GetGroupMembersCallback(boolean isRunInUIThread) {
        mIsRunInUIThread = isRunInUIThread;
    }

    public boolean isRunInUIThread() {
        return mIsRunInUIThread;
    }

    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> members);
}
