/*
 * Builds local file paths under the app's files directory.
 */
package cn.jpush.im.android.utils;

import android.text.TextUtils;

import cn.jpush.im.android.IMGlobals;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 头像文件在本地的路径 (应用 files 目录下的 avatar/mediaId).
     */
    public static String getAvatarPath(String mediaId) {
        // Returns null rather than a path when there is no media id or no app context yet; the
        // file itself is never checked or created.
        if (TextUtils.isEmpty(mediaId) || IMGlobals.appContext == null) {
            return null;
        }
        return new File(new File(IMGlobals.appContext.getFilesDir(), "avatar"), mediaId).getAbsolutePath();
    }
}
