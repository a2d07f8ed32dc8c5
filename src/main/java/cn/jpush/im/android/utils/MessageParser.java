/*
 * Turns a received message whose content is JSON into a MessageContentHolder: both proto entry
 * points, and the sync batch through them, call parse with the server message id, the packet's app
 * key and the content string. parse decodes with JsonUtils, picks the conversation type and
 * content, gets the conversation from ConversationManager, fills the holder and adds it to that
 * conversation before returning it. A message whose JSON, target type or message type can't be
 * understood is logged and yields null.
 */
package cn.jpush.im.android.utils;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.MessageContentHolder;
import cn.jpush.im.android.protocol.proto.CommandProto;
import cn.jpush.im.android.protocol.proto.MessageProto;
import cn.jpush.im.android.protocol.proto.ReceiptProto;
import cn.jpush.im.android.storage.ConversationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 把收到的消息 (内容为 JSON) 变成会话中的 MessageContentHolder. 单聊消息的会话对象是发送方.
 * <pre>
 * {"target_type": "single|group|chatroom", "target_id": ..., "from_id": ..., "from_appkey": ...,
 *  "from_name": ..., "from_type": 0, "sender_mtime": 0, "create_time": ms, "at_me": false, "at_all": false,
 *  "msg_type": "text|image|voice|prompt",
 *  "msg_body": {"text": ..., "media_id": ..., "width": 0, "height": 0, "prompt_text": ...},
 *  "notification": {"show": true, "custom": false, "title": ..., "at_prefix": ..., "text": ...}}
 * </pre>
 */
public final class MessageParser {
    private static final String TAG = MessageParser.class.getSimpleName();

    /**
     * Gson maps the JSON keys onto these fields by name; keys missing from the JSON leave the Java
     * defaults null, 0 and false.
     */
    static final class MessageJson {
        String target_type;
        String target_id;
        String from_id;
        String from_appkey;
        String from_name;
        int from_type;
        int sender_mtime;
        long create_time;
        boolean at_me;
        boolean at_all;
        String msg_type;
        Body msg_body;
        Notification notification;
    }

    static final class Body {
        String text;
        String media_id;
        int width;
        int height;
        String prompt_text;
    }

    static final class Notification {
        /**
         * Gson builds this through its no-argument constructor, so a notification object without
         * "show" keeps true.
         */
        boolean show = true;
        boolean custom;
        String title;
        String at_prefix;
        String text;
    }

    private MessageParser() {
    }

    /**
     * 在线收到的消息; messageType 为消息的来源 (1 为在线).
     */
    public static MessageContentHolder fromCommand(CommandProto.MessageCommand command, int messageType) {
        // The command's app key is used only when the JSON carries no from_appkey.
        return parse(command.getMsgId(), command.getAppKey().toStringUtf8(), command.getContent().toStringUtf8());
    }

    public static MessageContentHolder fromChatMessage(MessageProto.ChatMessage message, int messageType) {
        return parse(message.getHead().getMsgId(), message.getHead().getAppKey().toStringUtf8(),
                message.getBody().getContent().toStringUtf8());
    }

    /**
     * 同步来的一批消息, 按收到的顺序; 不能解析的略过.
     */
    public static Collection<MessageContentHolder> fromSyncBatch(long rid, List<MessageProto.ChatMessage> messages,
                                                                 Map<Long, ReceiptProto.Receipt> receipts,
                                                                 Collection<Long> offlineTimeoutRids,
                                                                 Collection<Long> epidList) {
        List<MessageContentHolder> holders = new ArrayList<MessageContentHolder>();
        for (MessageProto.ChatMessage message : messages) {
            // Each message goes through the same parse as an online one, so each parsed one is
            // also added to its conversation; a null holder is skipped and the rest keep their
            // order.
            MessageContentHolder holder = fromChatMessage(message, 2);
            if (holder != null) {
                holders.add(holder);
            }
        }
        return holders;
    }

    private static MessageContentHolder parse(long msgId, String appKey, String json) {
        MessageJson msg = JsonUtils.fromJson(json, MessageJson.class);
        ConversationType type = null;
        MessageContent content = null;
        // A message without msg_body is rejected together with unparseable JSON, since toContent
        // reads the body.
        if (msg != null && msg.msg_body != null) {
            try {
                // String.valueOf turns a missing target_type into "null", so an absent type ends
                // in the caught IllegalArgumentException rather than the NullPointerException that
                // valueOf throws on a null name.
                type = ConversationType.valueOf(String.valueOf(msg.target_type));
            } catch (IllegalArgumentException e) {
                type = null;
            }
            content = toContent(msg.msg_type, msg.msg_body);
        }
        if (type == null || content == null) {
            Logger.warn(TAG, "unknown message " + msgId + ": " + json);
            return null;
        }

        String fromAppKey = msg.from_appkey == null ? appKey : msg.from_appkey;
        // A single chat is filed under the sender, from_id with its app key; other types use
        // target_id with an empty app key. E.g. a group message with target_id "100" from "7" goes
        // to conversation "100", not "7".
        ConversationImpl conversation = type == ConversationType.single
                ? ConversationManager.getInstance().createConversation(type, msg.from_id, fromAppKey)
                : ConversationManager.getInstance().createConversation(type, msg.target_id, "");
        MessageContentHolder holder = new MessageContentHolder(conversation, content);
        holder.setServerMessageId(msgId);
        holder.setCreateTime(msg.create_time);
        holder.setFromID(msg.from_id, fromAppKey);
        holder.setFromName(msg.from_name);
        holder.setFromTypeCode(msg.from_type);
        holder.setSenderUserInfoMTime(msg.sender_mtime);
        holder.setAt(msg.at_me, msg.at_all);
        holder.setStatus(content instanceof MediaContent ? MessageStatus.receive_going : MessageStatus.receive_success);
        // Without a notification object the holder keeps its default sending options; with one,
        // each option is copied as given, including a null title or text.
        if (msg.notification != null) {
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(msg.notification.show);
            options.setCustomNotificationEnabled(msg.notification.custom);
            options.setNotificationTitle(msg.notification.title);
            options.setNotificationAtPrefix(msg.notification.at_prefix);
            options.setNotificationText(msg.notification.text);
            holder.setSendingOptions(options);
        }
        // Adding happens here, so a caller gets back a holder already stored in its conversation.
        conversation.addMessage(holder);
        return holder;
    }

    /**
     * Each known msg_type reads only its own body fields: text uses text, image uses media_id,
     * width and height, voice uses media_id, prompt uses prompt_text. Any other type, null
     * included, gives null and makes parse drop the message.
     */
    private static MessageContent toContent(String msgType, Body body) {
        if ("text".equals(msgType)) {
            return new TextContent(body.text);
        } else if ("image".equals(msgType)) {
            return new ImageContent(body.media_id, body.width, body.height);
        } else if ("voice".equals(msgType)) {
            return new VoiceContent(body.media_id);
        } else if ("prompt".equals(msgType)) {
            return new PromptContent(body.prompt_text, null);
        }
        return null;
    }
}
