/*
 * Receives the member-name lookup for one group server command and dispatches that command, by its
 * type number, to the matching group update on GroupNotificationHandler. The handler and command
 * are fixed at construction. gotResult first logs the member ids, names and type. It then acts
 * only when the lookup returned code 0 with a non-null name list, and passes those names on so the
 * posted notices can show them.
 */
package cn.jpush.im.android.helpers.events;

import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.protocol.packet.command.ServerCommand;
import cn.jpush.im.android.utils.Logger;
import cn.jpush.im.android.utils.UserInfoLoader;

import java.util.List;

final class GroupEventCallback extends UserInfoLoader.UserNamesCallback {
    /**
     * Filled once by the static initializer below; gotResult reads indices 0 to 3 as log text, so
     * the table must keep at least four entries.
     */
    private static final String strings[];

    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // 按字符位置循环异或解码字符串常量
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            // The XOR key cycles through five values by position modulo 5, e.g. position 7 gives 7
            // % 5 = 2 and key 20; since XOR is its own inverse, applying the same keys again
            // restores the input.
            switch (position % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[position] = (char) (key ^ chars[position]);
        }
        return new String(chars).intern();
    }

    GroupEventCallback(GroupNotificationHandler groupNotificationHandler, ServerCommand serverCommand) {
        handler = groupNotificationHandler;
        command = serverCommand;
    }

    @Override
    public final void gotResult(int responseCode, String responseMessage, List<String> userNames) {
        Logger.debug(GroupNotificationHandler.logTag, strings[1] + command.getMemberUids() + strings[3] + userNames
                + strings[0] + command.getCommandType());
        // A non-zero code or a null name list changes nothing here and only logs a warning.
        if (responseCode == 0 && userNames != null) {
            switch (command.getCommandType()) {
                case 9:
                    // Type 9 takes the dissolve path only when the sender uid is 0; any other
                    // sender means the listed members left, which removeMembers handles.
                    if (command.getFromUid() == 0L) {
                        GroupNotificationHandler.notifyGroupDissolved(command.getFromUid(), command.getGroupId(), command.getMessageId(), command.getCreateTime());
                        break;
                    }
                    // The description bytes are read as UTF-8 text; removeMembers parses that text
                    // as a numeric id.
                    handler.removeMembers(command.getFromUid(), command.getGroupId(), command.getMessageId(), command.getMemberUids(), userNames, command.getCreateTime(), command.getDescription().toStringUtf8());
                    break;

                case 10:
                    // The approval event is sent before the member list is updated and before the
                    // added-members notice is posted.
                    GroupApprovedNotificationEvent.processAndSendGroupApprovedEvent(command);
                    handler.onMembersAdded(command.getFromUid(), command.getGroupId(), command.getMessageId(), command.getMemberUids(), userNames, command.getCreateTime());
                    break;

                case 11:
                    handler.removeMembersAndNotify(command.getFromUid(), command.getGroupId(), command.getMessageId(), command.getMemberUids(), userNames, command.getCreateTime(), command.getDescription().toStringUtf8());
                    break;

                case 12:
                    GroupNotificationHandler.onGroupInfoUpdated(command);
                    break;

                case 65:
                    handler.updateSilenceMembers(command.getFromUid(), command.getGroupId(), command.getMessageId(), command.getMemberUids(), userNames, command.getCreateTime(), command.getFlag());
                    break;

                case 80:
                    handler.updateKeepers(command.getFromUid(), command.getGroupId(), command.getMessageId(), command.getMemberUids(), userNames, command.getCreateTime(), command.getFlag());
                    break;

                case 82:
                    GroupNotificationHandler.onOwnerChanged(command.getFromUid(), command.getGroupId(), command.getMessageId(), command.getMemberUids(), userNames, command.getCreateTime());
                    break;

                // Type 8, which handleCommands also routes here, and any other type make no
                // change.
                default:
                    break;
            }
        } else {
            Logger.warn(GroupNotificationHandler.logTag, strings[2]);
        }
    }

    final ServerCommand command;
    final GroupNotificationHandler handler;


}
