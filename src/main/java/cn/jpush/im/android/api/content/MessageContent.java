/*
 * Root of all message content; each subclass names its ContentType.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * 消息内容.
 */
public abstract class MessageContent {

    public abstract ContentType getContentType();
}
