package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * 当前用户已被删除.
 */
public class UserDeletedEvent {

    public UserDeletedEvent(UserInfo myInfo) {
    }
}
