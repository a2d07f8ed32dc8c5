/*
 * Models a synced chat message as a head and a body. The head carries the server message id and
 * app key; the body carries the type, version, flag and JSON content. Byte fields stay as protobuf
 * ByteStrings, so turning them into text is left to the reader. Each class only stores its
 * constructor values and exposes them through getters.
 */
package cn.jpush.im.android.protocol.proto;

import com.google.protobuf.ByteString;

/**
 * 同步收到的消息.
 */
public final class MessageProto {

    private MessageProto() {
    }

    /**
     * Pairs one head with one body; the constructor does not check either for null.
     */
    public static final class ChatMessage {
        private final MessageHead mHead;
        private final MessageBody mBody;

        public ChatMessage(MessageHead head, MessageBody body) {
            mHead = head;
            mBody = body;
        }

        public MessageHead getHead() {
            return mHead;
        }

        public MessageBody getBody() {
            return mBody;
        }
    }

    /**
     * 服务器的消息 id 和 appKey.
     */
    public static final class MessageHead {
        private final long mMsgId;
        private final ByteString mAppKey;

        public MessageHead(long msgId, ByteString appKey) {
            mMsgId = msgId;
            mAppKey = appKey;
        }

        public long getMsgId() {
            return mMsgId;
        }

        public ByteString getAppKey() {
            return mAppKey;
        }
    }

    /**
     * 消息的类型, 版本, 标志和内容 (JSON).
     */
    public static final class MessageBody {
        private final int mType;
        private final int mVersion;
        private final int mFlag;
        /**
         * Raw bytes; ByteString's toStringUtf8 yields the text.
         */
        private final ByteString mContent;

        public MessageBody(int type, int version, int flag, ByteString content) {
            mType = type;
            mVersion = version;
            mFlag = flag;
            mContent = content;
        }

        public int getType() {
            return mType;
        }

        public int getVersion() {
            return mVersion;
        }

        public int getFlag() {
            return mFlag;
        }

        public ByteString getContent() {
            return mContent;
        }
    }
}
