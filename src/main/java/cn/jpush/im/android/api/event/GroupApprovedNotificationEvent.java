package cn.jpush.im.android.api.event;

import cn.jpush.im.android.protocol.packet.command.ServerCommand;

import org.greenrobot.eventbus.EventBus;

/**
 * 有用户入群被批准的群.
 */
public class GroupApprovedNotificationEvent {
    private final long mGroupId;

    public GroupApprovedNotificationEvent(long groupId) {
        mGroupId = groupId;
    }

    // 添加群成员的命令: 发出入群被批准的事件
    public static void processAndSendGroupApprovedEvent(ServerCommand command) {
        EventBus.getDefault().post(new GroupApprovedNotificationEvent(command.getGroupId()));
    }

    public long getGroupId() {
        return mGroupId;
    }
}
