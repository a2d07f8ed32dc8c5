/*
 * Logs the outcome of refreshing the friend list for one command, tagged with that command's
 * message id.
 */
package cn.jpush.im.android.helpers.events;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.protocol.packet.command.ServerCommand;
import cn.jpush.im.android.utils.Logger;

import java.util.List;

/**
 * 好友列表变了 (命令 7): 新的列表已由 GetFriendListTask 存好, 这里记下结果.
 */
final class FriendListCallback extends GetUserInfoListCallback {
    private final ServerCommand command;

    FriendListCallback(GroupNotificationHandler groupNotificationHandler, ServerCommand serverCommand) {
        command = serverCommand;
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList) {
        // A null list logs the server message instead of a count; for example, code 0 with three
        // users logs "0 3 friends".
        Logger.info(GroupNotificationHandler.logTag, "friend list of command " + command.getMessageId() + ": "
                + responseCode + " " + (userInfoList == null ? responseMessage : userInfoList.size() + " friends"));
    }
}
