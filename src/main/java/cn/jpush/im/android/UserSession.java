/*
 * Holds the logged-in user's uid, name and global no-disturb flag in static volatile fields, so a
 * write on one thread is seen by reads on other threads without locks.
 */
package cn.jpush.im.android;

/**
 * 当前登录的用户.
 */
public final class UserSession {
    private static volatile long sUid;
    private static volatile String sUserName;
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

    // 通知的状态: 1 时不显示 (只在全局免打扰时)
    public static int getNotificationState() {
        // Only the exact value 1 maps to 1, so setGlobalNoDisturb(2) then gives 0.
        return sGlobalNoDisturb == 1 ? 1 : 0;
    }

    public static void setGlobalNoDisturb(int noDisturb) {
        sGlobalNoDisturb = noDisturb;
    }

    // 通知的方式: 各位为声音 (1), 振动 (2), 指示灯 (4), 最高位为应用在前台; 总是前三样都有, 不在前台
    public static int getNotificationMode() {
        return 1 | 2 | 4;
    }
}
