/*
 * Event telling listeners the current user's login state changed, with that user's info and one of
 * four reasons.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * 当前用户的登录状态变了, 及原因.
 */
public class LoginStateChangeEvent {

    public enum Reason {
        user_logout, user_disabled, user_deleted, user_password_change
    }

    /**
     * Both may be null if the creator passes null.
     */
    private final UserInfo mMyInfo;
    private final Reason mReason;

    public LoginStateChangeEvent(UserInfo myInfo, Reason reason) {
        mMyInfo = myInfo;
        mReason = reason;
    }

    public UserInfo getMyInfo() {
        return mMyInfo;
    }

    public Reason getReason() {
        return mReason;
    }
}
