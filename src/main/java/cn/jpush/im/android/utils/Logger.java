/*
 * Thin static pass-throughs to android.util.Log that keep the tag and message as given; fatal maps
 * to Log.wtf.
 */
package cn.jpush.im.android.utils;

import android.util.Log;

/**
 * IM 部分的日志.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * No level filtering happens here; each call goes straight to Log.
     */
    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void fatal(String tag, String msg) {
        Log.wtf(tag, msg);
    }
}
