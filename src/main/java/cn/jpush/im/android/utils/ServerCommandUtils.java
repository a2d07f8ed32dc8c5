/*
 * Precondition checks that log a warning under the caller's tag and return false, plus a callback
 * call that tolerates null.
 */
package cn.jpush.im.android.utils;

import cn.jpush.im.android.IMGlobals;
import cn.jpush.im.android.UserSession;
import cn.jpush.im.api.BasicCallback;

public final class ServerCommandUtils {

    private ServerCommandUtils() {
    }

    /**
     * IM 部分已在一个 Context 上设好, 并且有用户登录.
     */
    public static boolean checkState(String tag) {
        // The context is checked first, so before initialization only the "not initialized"
        // warning is logged.
        if (IMGlobals.appContext == null) {
            Logger.warn(tag, "IM is not initialized");
            return false;
        }
        // A uid of 0 in UserSession counts as no login.
        if (UserSession.getUid() == 0) {
            Logger.warn(tag, "no user is logged in");
            return false;
        }
        return true;
    }

    /**
     * checkInitState and isReady run exactly the same check as checkState.
     */
    public static boolean checkInitState(String tag) {
        return checkState(tag);
    }

    public static boolean isReady(String tag) {
        return checkState(tag);
    }

    public static void invokeCallback(BasicCallback callback, int responseCode, String responseMessage) {
        if (callback != null) {
            callback.gotResult(responseCode, responseMessage);
        }
    }
}
