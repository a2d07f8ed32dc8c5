/*
 * Both public methods pick a subdirectory and hand off to download, which runs on TaskExecutor: it
 * fetches the bytes from the server, writes them with save, and reports a File or ERROR_DOWNLOAD
 * through TaskExecutor.runCallback.
 */
package cn.jpush.im.android.utils.download;

import cn.jpush.im.android.IMGlobals;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.concurrent.TaskExecutor;
import cn.jpush.im.android.conversation.MessageContentHolder;
import cn.jpush.im.android.server.IMServer;
import cn.jpush.im.android.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 在后台从服务器下载消息的附件到应用的 files 目录, 完成后回调.
 */
public class MediaDownloader {
    private static final String TAG = MediaDownloader.class.getSimpleName();
    /**
     * Reported alike for a null media id, no data from the server and a failed write.
     */
    static final int ERROR_DOWNLOAD = 871300;

    // 图片的缩略图: 服务器给出的是整个附件, width 和 height 不用
    public void downloadThumbnail(MessageContentHolder message, int width, int height, String mediaID,
                                  DownloadCompletionCallback callback, boolean isDownloadInBulk) {
        // Thumbnails and full media go to separate folders, so the same media id can be stored in
        // both.
        download(mediaID, "thumbnails", callback);
    }

    public void downloadMedia(MessageContentHolder message, String mediaID, DownloadCompletionCallback callback,
                              boolean isDownloadInBulk) {
        download(mediaID, "media", callback);
    }

    private void download(final String mediaID, final String dir, final DownloadCompletionCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                // A null id skips the server call and goes straight to the failure callback.
                byte[] data = mediaID == null ? null : IMServer.downloadMedia(mediaID);
                if (data != null) {
                    // Slashes are replaced so an id becomes one file name: "a/b" is saved as
                    // thumbnails/a_b or media/a_b under the files directory.
                    file = new File(new File(IMGlobals.appContext.getFilesDir(), dir), mediaID.replace('/', '_'));
                    if (!save(file, data)) {
                        file = null;
                    }
                }
                final File result = file;
                // callback must not be null; its own thread flag decides where onComplete runs.
                TaskExecutor.runCallback(callback.isRunInUIThread(), new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onComplete(ERROR_DOWNLOAD, "download failed: " + mediaID, null);
                        } else {
                            callback.onComplete(0, "", result);
                        }
                    }
                });
            }
        });
    }

    private static boolean save(File file, byte[] data) {
        // Creates the thumbnails or media folder on first use; an existing file with the same name
        // is overwritten.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            Logger.warn(TAG, "save failed: " + e.getMessage());
            return false;
        } finally {
            // The stream is closed on both paths, and an error while closing is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
