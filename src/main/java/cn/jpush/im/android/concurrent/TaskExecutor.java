/*
 * Runs IM background work on one shared cached thread pool and routes callbacks to the main thread
 * when asked.
 */
package cn.jpush.im.android.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * IM 部分的后台线程池.
 */
public final class TaskExecutor {
    /**
     * Threads are created on demand and idle ones reused, so tasks do not wait behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    // 回调: 要求在 UI 线程时交给主线程, 否则在当前线程执行
    public static void runCallback(boolean isRunInUIThread, Runnable runnable) {
        // On a pool thread myLooper() is null, so the callback is posted; on the main thread it
        // runs at once.
        if (isRunInUIThread && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }
}
