/*
 * Holds one synced command: its message id, command, body and operation types, the sender and
 * group ids, the target ids, a raw protobuf body and a timestamp. The constructor sets every field
 * once, and the fields are read through getters.
 */
package cn.jpush.im.android.protocol.im.sync;

import com.google.protobuf.ByteString;

import java.util.List;

/**
 * 同步来的一条命令 (联系人, 黑名单, 免打扰, 屏蔽群组, 用户信息变更).
 */
public class ServerCommand {
    private final String mMsgId;
    private final int mCommandType;
    private final int mBodyType;
    private final int mOpType;
    private final long mFromUid;
    private final long mGroupId;
    private final List<Long> mTargetIds;
    private final ByteString mBody;
    private final long mTimestamp;

    public ServerCommand(String msgId, int commandType, int bodyType, int opType, long fromUid, long groupId,
                         List<Long> targetIds, ByteString body, long timestamp) {
        mMsgId = msgId;
        mCommandType = commandType;
        mBodyType = bodyType;
        mOpType = opType;
        mFromUid = fromUid;
        mGroupId = groupId;
        // The list is stored as passed, so later changes made through the caller's reference show
        // through getTargetIds.
        mTargetIds = targetIds;
        mBody = body;
        mTimestamp = timestamp;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public int getCommandType() {
        return mCommandType;
    }

    public int getBodyType() {
        return mBodyType;
    }

    public int getOpType() {
        return mOpType;
    }

    public long getFromUid() {
        return mFromUid;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public List<Long> getTargetIds() {
        return mTargetIds;
    }

    public ByteString getBody() {
        return mBody;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}
