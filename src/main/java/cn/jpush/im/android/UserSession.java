package cn.jpush.im.android;

/**
 * 当前登录的用户.
 */
public final class UserSession {
    private static volatile long sUid;
    private static volatile String sUserName;

    private UserSession() {
    }

    public static long getUid() {
        return sUid;
    }

    public static void setUid(long uid) {
        sUid = uid;
    }

    public static String getUserName() {
        return sUserName;
    }

    public static void setUserName(String userName) {
        sUserName = userName;
    }
}
