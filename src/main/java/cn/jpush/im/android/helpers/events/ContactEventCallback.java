/*
 * After the initiating user's info is loaded for a contact event, it refreshes the whole friend
 * list from the server; on failure it logs the command's message id and the message and does
 * nothing more.
 */
package cn.jpush.im.android.helpers.events;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.protocol.packet.command.ServerCommand;
import cn.jpush.im.android.tasks.GetFriendListTask;
import cn.jpush.im.android.utils.Logger;

/**
 * 联系人事件 (命令 5, 6): 发起者的信息载入后, 重新取好友列表.
 */
final class ContactEventCallback extends GetUserInfoCallback {
    private final ServerCommand command;

    ContactEventCallback(ServerCommand serverCommand) {
        super(false);
        command = serverCommand;
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, UserInfo info) {
        if (responseCode != 0) {
            Logger.warn(GroupNotificationHandler.logTag, "contact event " + command.getMessageId() + ": "
                    + responseMessage);
            return;
        }
        // No callback is passed, so the new list is saved by the task but not reported back here.
        new GetFriendListTask(null, false).execute();
    }
}
