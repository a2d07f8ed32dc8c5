/*
 * Resumes a retract once the missing peer info has been fetched. On success it hands the command,
 * the sender and the peer to GroupNotificationHandler.handleMessageRetract. On failure it logs the
 * target message id and stops.
 */
package cn.jpush.im.android.helpers.events;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.protocol.packet.command.ServerCommand;
import cn.jpush.im.android.utils.Logger;

/**
 * 撤回 (命令 55) 时本地没有对方的信息: 取到后再处理撤回. 撤回的是对方时, 取到的也就是发起者.
 */
final class RetractUserInfoCallback extends GetUserInfoCallback {
    private final ServerCommand command;
    private final UserEntity fromUser;

    RetractUserInfoCallback(ServerCommand serverCommand, UserEntity from) {
        super(false);
        command = serverCommand;
        fromUser = from;
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, UserInfo info) {
        if (responseCode != 0) {
            Logger.warn(GroupNotificationHandler.logTag, "retract " + command.getTargetMessageId() + ": "
                    + responseMessage);
            return;
        }
        UserEntity peer = (UserEntity) info;
        // The fetched peer stands in for the sender only when no sender was given and the peer's
        // id equals the command's from uid; for example, with fromUser null and peer 42, fromUid
        // 42 gives from = peer, but fromUid 7 leaves from null.
        UserEntity from = fromUser == null && peer.getUserID() == command.getFromUid() ? peer : fromUser;
        GroupNotificationHandler.handleMessageRetract(command, from, peer);
    }
}
