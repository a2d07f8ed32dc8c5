/*
 * Image attachment content that adds fixed pixel dimensions and a separately set thumbnail path to
 * the media ID and local path it inherits.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class ImageContent extends MediaContent {
    private final int mWidth;
    private final int mHeight;
    /**
     * Null until setLocalThumbnailPath is called; kept apart from the inherited full-image local
     * path.
     */
    private String mLocalThumbnailPath;

    public ImageContent(String mediaID, int width, int height) {
        super(mediaID);
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getLocalThumbnailPath() {
        return mLocalThumbnailPath;
    }

    public void setLocalThumbnailPath(String localThumbnailPath) {
        mLocalThumbnailPath = localThumbnailPath;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
