/*
 * Namespace for pushed command types; its nested class carries an online message's server id, plus
 * its app key and content as raw ByteStrings that the receiver decodes.
 */
package cn.jpush.im.android.protocol.proto;

import com.google.protobuf.ByteString;

/**
 * 服务器推送的命令.
 */
public final class CommandProto {

    /**
     * Not instantiable; only the nested types are used.
     */
    private CommandProto() {
    }

    /**
     * 在线收到的一条消息: 服务器的消息 id, appKey 和消息内容 (JSON).
     */
    public static final class MessageCommand {
        private final long mMsgId;
        private final ByteString mAppKey;
        private final ByteString mContent;

        public MessageCommand(long msgId, ByteString appKey, ByteString content) {
            mMsgId = msgId;
            mAppKey = appKey;
            mContent = content;
        }

        public long getMsgId() {
            return mMsgId;
        }

        public ByteString getAppKey() {
            return mAppKey;
        }

        public ByteString getContent() {
            return mContent;
        }
    }
}
