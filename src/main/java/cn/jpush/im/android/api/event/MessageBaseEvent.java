package cn.jpush.im.android.api.event;

/**
 * 消息事件的基类: responseCode 为 0 表示成功.
 */
public abstract class MessageBaseEvent {
    private final int mResponseCode;
    private final String mResponseDesc;

    protected MessageBaseEvent(int responseCode, String responseDesc) {
        mResponseCode = responseCode;
        mResponseDesc = responseDesc;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getResponseDesc() {
        return mResponseDesc;
    }
}
