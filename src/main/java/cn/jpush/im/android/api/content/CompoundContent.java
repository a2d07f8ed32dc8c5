/*
 * Content whose subclasses download their own parts for a received message holder and report
 * through a DownloadCompletionCallback.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.conversation.MessageContentHolder;

/**
 * 由几部分组成的内容, 收到消息时自己下载需要的部分.
 */
public abstract class CompoundContent extends MessageContent {

    public abstract void autoDownloadWhenMsgReceived(MessageContentHolder message, DownloadCompletionCallback callback);
}
