/*
 * Shows short or long toasts. Each call builds and shows a new toast at once, so it must run on a
 * thread with a looper, usually the main thread.
 */
package com.example.sx.utils.manager;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public final class ToastUtils {

    public static void showText(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongText(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
