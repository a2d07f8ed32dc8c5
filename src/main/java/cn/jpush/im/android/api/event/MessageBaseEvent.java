/*
 * Base for message events that only stores the response code given by subclasses.
 */
package cn.jpush.im.android.api.event;

/**
 * 消息事件的基类: responseCode 为 0 表示成功.
 */
public abstract class MessageBaseEvent {
    private final int mResponseCode;

    protected MessageBaseEvent(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
