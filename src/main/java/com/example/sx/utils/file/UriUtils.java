/*
 * Resolves a gallery content Uri to a file path through the media store's data column. When the
 * query yields no row, it falls back to the Uri's own path.
 */
package com.example.sx.utils.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册返回的 content:// Uri 转成文件路径
 */
public final class UriUtils {

    public static String getPhotoPath(Context context, Uri uri) {
        final String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return uri.getPath();
    }
}
