/*
 * Event carrying the current user's info once that user has been deleted.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * 当前用户已被删除.
 */
public class UserDeletedEvent {
    private final UserInfo mMyInfo;

    public UserDeletedEvent(UserInfo myInfo) {
        mMyInfo = myInfo;
    }

    public UserInfo getMyInfo() {
        return mMyInfo;
    }
}
