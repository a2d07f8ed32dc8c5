/*
 * Immutable event for approved group joins, built from a server command and posted on the default
 * EventBus to any subscriber of this type.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.protocol.packet.command.ServerCommand;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 入群被批准: 群, 批准者和入群的用户.
 */
public class GroupApprovedNotificationEvent {
    private final long mGroupId;
    private final long mApproverUid;
    /**
     * Shares the list the command returned; it is not copied.
     */
    private final List<Long> mApprovedUids;

    public GroupApprovedNotificationEvent(long groupId, long approverUid, List<Long> approvedUids) {
        mGroupId = groupId;
        mApproverUid = approverUid;
        mApprovedUids = approvedUids;
    }

    // 添加群成员的命令: 发出入群被批准的事件
    public static void processAndSendGroupApprovedEvent(ServerCommand command) {
        // Group id, sender uid and member uids are read straight from the command, with the sender
        // taken as the approver.
        EventBus.getDefault().post(new GroupApprovedNotificationEvent(command.getGroupId(), command.getFromUid(),
                command.getMemberUids()));
    }

    public long getGroupId() {
        return mGroupId;
    }

    public long getApproverUid() {
        return mApproverUid;
    }

    public List<Long> getApprovedUids() {
        return mApprovedUids;
    }
}
