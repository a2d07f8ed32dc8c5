/*
 * Carries the retracted message; getRetractedMessage returns the same object passed to the
 * constructor.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * 一条消息被撤回; 消息的内容已换成提示.
 */
public class MessageRetractEvent {
    private final Message mRetractedMessage;

    public MessageRetractEvent(Conversation conversation, Message retractedMessage) {
        mRetractedMessage = retractedMessage;
    }

    public Message getRetractedMessage() {
        return mRetractedMessage;
    }
}
