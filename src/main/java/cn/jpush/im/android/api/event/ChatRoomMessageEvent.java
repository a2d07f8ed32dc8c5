/*
 * Event carrying a batch of chat room messages plus the response code kept by MessageBaseEvent.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

import java.util.List;

/**
 * 收到聊天室消息.
 */
public class ChatRoomMessageEvent extends MessageBaseEvent {
    /**
     * The list is kept as passed, not copied.
     */
    private final List<Message> mMessages;

    public ChatRoomMessageEvent(int responseCode, String responseDesc, List<Message> messages) {
        super(responseCode);
        mMessages = messages;
    }

    public List<Message> getMessages() {
        return mMessages;
    }
}
