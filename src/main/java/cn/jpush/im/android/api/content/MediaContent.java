/*
 * Base for attachment content: the media ID is fixed at construction while the local path is
 * filled in later.
 */
package cn.jpush.im.android.api.content;

/**
 * 带附件的内容: 附件在服务器上的 mediaID, 下载后的本地路径.
 */
public abstract class MediaContent extends MessageContent {
    private final String mMediaID;
    /**
     * Null until setLocalPath is called.
     */
    private String mLocalPath;

    protected MediaContent(String mediaID) {
        mMediaID = mediaID;
    }

    public String getMediaID() {
        return mMediaID;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }
}
