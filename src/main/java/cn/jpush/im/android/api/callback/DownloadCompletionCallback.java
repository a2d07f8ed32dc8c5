/*
 * Base for download-completion listeners: the UI-thread flag is fixed when the object is built,
 * and subclasses receive the code, message and file in onComplete.
 */
package cn.jpush.im.android.api.callback;

import java.io.File;

/**
 * 下载完成的回调: responseCode 为 0 时 file 为下载到的文件.
 */
public abstract class DownloadCompletionCallback {
    private final boolean mIsRunInUIThread;

    protected DownloadCompletionCallback(boolean isRunInUIThread) {
        mIsRunInUIThread = isRunInUIThread;
    }

    public boolean isRunInUIThread() {
        return mIsRunInUIThread;
    }

    public abstract void onComplete(int responseCode, String responseMessage, File file);
}
