/*
 * Event carrying the current user's info when that user is logged out here because of a login
 * elsewhere.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * 当前用户在别处登录, 这里被登出.
 */
public class UserLogoutEvent {
    private final UserInfo mMyInfo;

    public UserLogoutEvent(UserInfo myInfo) {
        mMyInfo = myInfo;
    }

    public UserInfo getMyInfo() {
        return mMyInfo;
    }
}
