package cn.jiguang.api;

import cn.jpush.im.android.UserSession;

/**
 * Stand-in for the push core service (JCore) on the device, which can't be had here.
 * It hands back what the IM part was set up with: the app key given to setAppKey and the uid
 * of the user in UserSession.
 */
public final class JCoreInterface {
    private static volatile String sAppKey;

    private JCoreInterface() {
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static long getUid() {
        return UserSession.getUid();
    }
}
