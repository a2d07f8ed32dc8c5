/*
 * Sends debug messages to logcat under one fixed tag.
 */
package com.example.sx.utils.manager;

import android.util.Log;

/**
 * 日志
 */
public final class LogUtils {

    private static final String TAG = "sx";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
