/*
 * On logout, resets the session's user id to 0 and its user name to null.
 */
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.UserSession;

/**
 * 登出: 清除当前用户的会话状态.
 */
public final class SessionCleaner {

    private SessionCleaner() {
    }

    public static void clear() {
        UserSession.setUid(0);
        UserSession.setUserName(null);
    }
}
