package cn.jpush.im.android;

/**
 * 当前登录的用户.
 */
public final class UserSession {
    private static volatile long sUid;
    private static volatile String sUserName;
    // 通知: 状态 1 时不显示; 方式的各位为声音 (1), 振动 (2), 指示灯 (4), 最高位为应用在前台
    private static volatile int sNotificationState = 0;
    private static volatile int sNotificationMode = 1 | 2 | 4;
    // 全局免打扰: 1 时不显示通知
    private static volatile int sGlobalNoDisturb = 0;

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

    public static int getNotificationState() {
        return sGlobalNoDisturb == 1 ? 1 : sNotificationState;
    }

    public static void setGlobalNoDisturb(int noDisturb) {
        sGlobalNoDisturb = noDisturb;
    }

    public static int getNotificationMode() {
        return sNotificationMode;
    }
}
