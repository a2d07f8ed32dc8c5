/*
 * Holds one pushed event command. The constructor fixes the type, message id, sender, group,
 * member uids and creation time. The retract target is filled in afterwards through setTarget.
 */
package cn.jpush.im.android.protocol.packet.command;

import com.google.protobuf.ByteString;

import java.util.List;

/**
 * 服务器推送的一条事件命令 (下线, 联系人, 群组事件, 撤回等).
 */
public class ServerCommand {
    private final int mCommandType;
    private final long mMessageId;
    private final long mFromUid;
    private final long mGroupId;
    private final List<Long> mMemberUids;
    private final long mCreateTime;
    /**
     * Not final, and 0 until setTarget is called.
     */
    private long mTargetGid;
    private long mTargetMessageId;

    public ServerCommand(int commandType, long messageId, long fromUid, long groupId, List<Long> memberUids,
                         long createTime) {
        mCommandType = commandType;
        mMessageId = messageId;
        mFromUid = fromUid;
        mGroupId = groupId;
        mMemberUids = memberUids;
        mCreateTime = createTime;
    }

    public int getCommandType() {
        return mCommandType;
    }

    public long getMessageId() {
        return mMessageId;
    }

    public long getFromUid() {
        return mFromUid;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public List<Long> getMemberUids() {
        return mMemberUids;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    // 命令的时间戳即它的创建时间
    public long getTimestamp() {
        return mCreateTime;
    }

    // 撤回的消息所在的群 (单聊为 0) 和它的 id
    public long getTargetGid() {
        return mTargetGid;
    }

    public long getTargetMessageId() {
        return mTargetMessageId;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ServerCommand setTarget(long targetGid, long targetMessageId) {
        mTargetGid = targetGid;
        mTargetMessageId = targetMessageId;
        return this;
    }

    // 标志, 附加数据和描述: 没有命令带这些, 总是默认值
    public int getFlag() {
        return 0;
    }

    public String getExtra() {
        return null;
    }

    public ByteString getDescription() {
        return ByteString.EMPTY;
    }
}
