package cn.jpush.im.android.api.content;

/**
 * 带附件的内容: 附件在服务器上的 mediaID.
 */
public abstract class MediaContent extends MessageContent {
    private final String mMediaID;

    protected MediaContent(String mediaID) {
        mMediaID = mediaID;
    }

    public String getMediaID() {
        return mMediaID;
    }

    // 附件下载后的本地路径; 没有谁读, 不用记下
    public void setLocalPath(String localPath) {
    }
}
