/*
 * Abstract message exposing its conversation type, server id, content and status; the server id is
 * a boxed Long, so it can be null.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;

/**
 * 一条消息.
 */
public abstract class Message {

    public abstract ConversationType getTargetType();

    public abstract Long getServerMessageId();

    public abstract MessageContent getContent();

    public abstract MessageStatus getStatus();
}
