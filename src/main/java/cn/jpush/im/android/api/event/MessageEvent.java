/*
 * Wraps one received message together with the response code stored by the base event.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/**
 * 收到一条单聊或群聊消息.
 */
public class MessageEvent extends MessageBaseEvent {
    private final Message mMessage;

    public MessageEvent(int responseCode, String responseDesc, Message message) {
        super(responseCode);
        mMessage = message;
    }

    public Message getMessage() {
        return mMessage;
    }
}
