/*
 * Event pairing one conversation with the list of its messages that arrived while offline, both
 * returned exactly as passed and not copied.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.util.List;

/**
 * 一个会话的离线消息.
 */
public class OfflineMessageEvent {
    private final Conversation mConversation;
    private final List<Message> mOfflineMessages;

    public OfflineMessageEvent(Conversation conversation, List<Message> offlineMessages) {
        mConversation = conversation;
        mOfflineMessages = offlineMessages;
    }

    public Conversation getConversation() {
        return mConversation;
    }

    public List<Message> getOfflineMessageList() {
        return mOfflineMessages;
    }
}
