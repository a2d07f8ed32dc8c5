/*
 * Concrete message that wraps its content and a reference to the owning conversation; target type,
 * id, app key and info are all read through that conversation rather than stored here. Sender
 * fields, status, timestamps and mention flags are set after construction.
 */
package cn.jpush.im.android.conversation;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.group.UserEntityStore;

/**
 * 一条消息和它所在的会话.
 */
public class MessageContentHolder extends Message {
    /**
     * Must be non-null: every target getter calls through it.
     */
    private final ConversationImpl mConversation;
    private MessageContent mContent;
    private MessageStatus mStatus;
    /**
     * Private with no setter here, so getDirect returns receive for every holder.
     */
    private MessageDirect mDirect = MessageDirect.receive;
    /**
     * A fresh default options object, so getSendingOptions is non-null until setSendingOptions is
     * given null.
     */
    private MessageSendingOptions mSendingOptions = new MessageSendingOptions();
    /**
     * Boxed so it can be null until the server id is set.
     */
    private Long mServerMessageId;
    private long mCreateTime;
    private String mFromID;
    private String mFromAppKey;
    private String mFromName;
    /**
     * Boxed, starts at 0 and can be set to null.
     */
    private Integer mFromTypeCode = 0;
    private int mSenderUserInfoMTime;
    private boolean mAtMe;
    private boolean mAtAll;

    public MessageContentHolder(ConversationImpl conversation, MessageContent content) {
        mConversation = conversation;
        mContent = content;
    }

    public ConversationImpl getConversation() {
        return mConversation;
    }

    @Override
    public ConversationType getTargetType() {
        return mConversation.getType();
    }

    public String getTargetID() {
        return mConversation.getTargetId();
    }

    public String getTargetAppKey() {
        return mConversation.getTargetAppKey();
    }

    // 单聊为对方的 UserInfo, 群聊为 GroupInfo
    public Object getTargetInfo() {
        return mConversation.getTargetInfo();
    }

    @Override
    public MessageContent getContent() {
        return mContent;
    }

    public void setContent(MessageContent content) {
        mContent = content;
    }

    public ContentType getContentType() {
        // Returns null when there is no content instead of throwing.
        return mContent == null ? null : mContent.getContentType();
    }

    @Override
    public MessageStatus getStatus() {
        return mStatus;
    }

    public void setStatus(MessageStatus status) {
        mStatus = status;
    }

    public MessageDirect getDirect() {
        return mDirect;
    }

    public MessageSendingOptions getSendingOptions() {
        return mSendingOptions;
    }

    public void setSendingOptions(MessageSendingOptions sendingOptions) {
        mSendingOptions = sendingOptions;
    }

    @Override
    public Long getServerMessageId() {
        return mServerMessageId;
    }

    public void setServerMessageId(Long serverMessageId) {
        mServerMessageId = serverMessageId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    // 发送方在本地库中的用户信息
    public UserInfo getFromUser() {
        // Null when no sender id was set; otherwise the local user store is queried with both the
        // id and the app key set by setFromID.
        return mFromID == null ? null : UserEntityStore.getInstance().getUserInfo(mFromID, mFromAppKey);
    }

    public String getFromID() {
        return mFromID;
    }

    /**
     * Sets both parts of the sender key at once so they stay in step.
     */
    public void setFromID(String fromID, String fromAppKey) {
        mFromID = fromID;
        mFromAppKey = fromAppKey;
    }

    public String getFromName() {
        return mFromName;
    }

    public void setFromName(String fromName) {
        mFromName = fromName;
    }

    public Integer getFromTypeCode() {
        return mFromTypeCode;
    }

    public void setFromTypeCode(Integer fromTypeCode) {
        mFromTypeCode = fromTypeCode;
    }

    public int getSenderUserInfoMTime() {
        return mSenderUserInfoMTime;
    }

    /**
     * Kept apart from the sender UserEntity's own getmTime, which getFromUser can supply.
     */
    public void setSenderUserInfoMTime(int mTime) {
        mSenderUserInfoMTime = mTime;
    }

    public boolean isAtMe() {
        return mAtMe;
    }

    public boolean isAtAll() {
        return mAtAll;
    }

    /**
     * Both flags are set together, and a message can be marked for me and for all at once.
     */
    public void setAt(boolean atMe, boolean atAll) {
        mAtMe = atMe;
        mAtAll = atAll;
    }
}
