package cn.jpush.im.android.conversation;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.group.GroupMemberStore;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个单聊, 群聊或聊天室会话.
 */
public class ConversationImpl extends Conversation {
    private final ConversationType mType;
    private final String mTargetId;
    private final String mTargetAppKey;
    private String mTitle;
    private Object mTargetInfo;
    /**
     * Guarded by this conversation's lock; every read and write of the list is in a synchronized
     * method.
     */
    private final List<MessageContentHolder> mMessages = new ArrayList<MessageContentHolder>();
    private Message mLatestMessage;
    /**
     * Counts only messages with receive direction that pass through addMessage.
     */
    private int mUnReadMsgCnt;
    // 已处理过撤回的消息 id 和撤回的时间
    private final Map<Long, Long> mRetractedIds = new HashMap<Long, Long>();

    public ConversationImpl(ConversationType type, String targetId, String targetAppKey) {
        mType = type;
        mTargetId = targetId;
        mTargetAppKey = targetAppKey;
    }

    public ConversationType getType() {
        return mType;
    }

    @Override
    public String getTargetId() {
        return mTargetId;
    }

    public String getTargetAppKey() {
        return mTargetAppKey;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * 单聊为对方的 UserInfo, 群聊为 GroupInfo; 没有时从本地库读取.
     */
    public synchronized Object getTargetInfo() {
        // Cached after the first non-null load. A null result is looked up again on the next call,
        // and chat rooms never load here.
        if (mTargetInfo == null) {
            if (mType == ConversationType.single) {
                mTargetInfo = UserEntityStore.getInstance().getUserInfo(mTargetId, mTargetAppKey);
            } else if (mType == ConversationType.group) {
                try {
                    // The group target id must parse as a long; for example, "abc" leaves the info
                    // null.
                    mTargetInfo = GroupMemberStore.getGroupInfo(Long.parseLong(mTargetId));
                } catch (NumberFormatException e) {
                    mTargetInfo = null;
                }
            }
        }
        return mTargetInfo;
    }

    /**
     * Replaces the cache; passing null makes the next getTargetInfo reload from the store.
     */
    public synchronized void setTargetInfo(Object targetInfo) {
        mTargetInfo = targetInfo;
    }

    public synchronized void addMessage(MessageContentHolder message) {
        // Appended in arrival order, with no duplicate check by server id.
        mMessages.add(message);
        if (message.getDirect() == MessageDirect.receive) {
            mUnReadMsgCnt++;
        }
    }

    /**
     * A linear scan where the first match wins. Messages with a null id never match, and the Long
     * is compared by value after unboxing.
     */
    public synchronized Message getMessage(long serverMessageId) {
        for (MessageContentHolder message : mMessages) {
            Long id = message.getServerMessageId();
            if (id != null && id == serverMessageId) {
                return message;
            }
        }
        return null;
    }

    public synchronized Message getLatestMessage() {
        return mLatestMessage;
    }

    // 这条消息比现在的最新消息新时, 成为最新消息
    public synchronized void updateLatestMessage(long serverMessageId, long createTime) {
        // Only a message already in this conversation can become the latest.
        Message message = getMessage(serverMessageId);
        if (message != null && (mLatestMessage == null
                || ((MessageContentHolder) mLatestMessage).getCreateTime() <= createTime)) {
            mLatestMessage = message;
        }
    }

    public synchronized int getUnReadMsgCnt() {
        return mUnReadMsgCnt;
    }

    /**
     * Not synchronized. The cast needs a MessageContentHolder and throws ClassCastException for
     * any other Message.
     */
    public void updateMessageContent(Message message, MessageContent content) {
        ((MessageContentHolder) message).setContent(content);
    }

    /**
     * Same cast and locking rule as updateMessageContent.
     */
    public void updateMessageStatus(Message message, MessageStatus status) {
        ((MessageContentHolder) message).setStatus(status);
    }

    /**
     * 收到一条由本地生成内容的消息 (群组事件, 提示), 加入会话.
     */
    public Message receiveMessage(MessageContent content, String fromName, String fromID, String fromAppKey,
                                  long createTime, long serverMessageId, String extras) {
        // Built locally, so the status is receive_success at once and no download is involved.
        MessageContentHolder message = new MessageContentHolder(this, content);
        message.setFromName(fromName);
        message.setFromID(fromID, fromAppKey);
        message.setCreateTime(createTime);
        message.setServerMessageId(serverMessageId);
        message.setStatus(MessageStatus.receive_success);
        // addMessage counts it as unread, because the direction defaults to receive.
        addMessage(message);
        return message;
    }

    // 消息 id 为字符串的形式
    public Message receiveMessage(MessageContent content, String fromName, String fromID, String fromAppKey,
                                  String serverMessageId, long createTime, String extras) {
        // Parameter order differs from the long overload: the id comes before createTime.
        // NumberUtils does the parsing.
        return receiveMessage(content, fromName, fromID, fromAppKey, createTime,
                NumberUtils.parseLong(serverMessageId), extras);
    }

    // 记下已处理过撤回的消息
    public synchronized void addRetractedId(long messageId, long timestamp) {
        // A second retraction of the same id overwrites the earlier timestamp.
        mRetractedIds.put(messageId, timestamp);
    }
}
