/*
 * Keeps the login state and free-form string settings in one private preferences file, opened
 * through the application context on each call. Writes use apply, so they are queued to disk
 * asynchronously.
 */
package com.example.sx.utils.file;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.sx.config.IPerfectConfig;

/**
 * 本地存储：登录用户 id（每个请求作为 userToken 发送）、登录标记和其它自定义配置
 */
public final class SharedPreferenceUtils {

    private static final String PREFERENCES_NAME = "sx_profile";
    private static final String USER_ID = "user_id";
    private static final String APP_SIGN = "app_sign";

    private static SharedPreferences getPreferences() {
        return IPerfectConfig.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getUserId() {
        // Null until a login stores an id.
        return getPreferences().getString(USER_ID, null);
    }

    public static void setUserId(String userId) {
        getPreferences().edit().putString(USER_ID, userId).apply();
    }

    //是否已登录
    public static boolean getAppSign() {
        return getPreferences().getBoolean(APP_SIGN, false);
    }

    public static void setAppSign(boolean sign) {
        getPreferences().edit().putBoolean(APP_SIGN, sign).apply();
    }

    public static String getCustomAppProfile(String key) {
        // Unset keys read as the empty string, unlike getUserId, which returns null.
        return getPreferences().getString(key, "");
    }

    public static void setCustomAppProfile(String key, String value) {
        // Custom keys share the file with user_id and app_sign, so passing either of those names
        // would overwrite the login state.
        getPreferences().edit().putString(key, value).apply();
    }
}
