package cn.jpush.im.android.api.enums;

/**
 * Messages built locally by ConversationImpl.receiveMessage start as receive_success.
 */
public enum MessageStatus {
    // 收到的消息: 附件下载中, 完成, 下载失败
    receive_going, receive_success, receive_fail
}
