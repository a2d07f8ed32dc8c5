/*
 * Turns a batch of server commands into prompt messages in the matching single or group
 * conversations, after loading the senders' user details. onSyncResponse gathers every sender uid
 * into userIds. sync then fetches those users, groups the commands by conversation key, passes
 * each group to sendOfflineMessages and records it. useEventBus chooses whether messages are
 * posted one event per message or as one offline event per conversation. It also decides whether a
 * batch that is already recorded gets skipped.
 */
package cn.jpush.im.android.helpers.events;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.common.MessageSender;
import cn.jpush.im.android.group.CommandRecordStore;
import cn.jpush.im.android.storage.ConversationManager;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.protocol.im.sync.ServerCommand;
import cn.jpush.im.android.utils.Logger;
import cn.jpush.im.android.utils.ServerCommandUtils;
import cn.jpush.im.android.utils.UserInfoLoader;
import org.greenrobot.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserInfoSyncHelper extends CommandHandler {
    private static final String[] STRINGS;
    private static final String[] CALLBACK_STRINGS;
    private static final String TAG = UserInfoSyncHelper.class.getSimpleName();
    /**
     * Chooses the delivery mode. When false, a batch whose first timestamp is already recorded is
     * skipped.
     */
    private boolean useEventBus;

    // Encoded string tables, decoded once at class load
    static {
        // The two tables use different five-key cycles, so each must go through its own decoder.
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;

        String[] encodedCallback = {"", ""};
        String[] decodedCallback = new String[encodedCallback.length];
        for (int index = 0; index < encodedCallback.length; index++) {
            decodedCallback[index] = decodeCallbackString(encodedCallback[index]);
        }
        CALLBACK_STRINGS = decodedCallback;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    /**
     * Uses the same XOR scheme as decode but with its own key cycle, so CALLBACK_STRINGS entries
     * must be decoded here, not by decode.
     */
    private static String decodeCallbackString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    public UserInfoSyncHelper(boolean useEventBus) {
        this.useEventBus = useEventBus;
    }

    /**
     * Only the code 999 matches.
     */
    static boolean isTargetCode(int code) {
        return code == 999;
    }

    /**
     * Sender uids gathered by onSyncResponse. Because this is a set, a user who sent several
     * commands is fetched once, and its size is checked against the number of users returned.
     */
    private Set<Long> userIds = new LinkedHashSet<Long>();

    @Override
    protected final void onSyncResponse(String exData, List<ServerCommand> serverCommands, int syncFlag) {
        for (ServerCommand command : serverCommands) {
            userIds.add(command.getFromUid());
        }
    }

    @Override
    protected final void sync(final List<ServerCommand> serverCommands,
            final BasicCallback basicCallback) {
        // Needs at least one command, since only the first command's timestamp is checked. In
        // event-bus mode the check is skipped and the batch is always processed.
        if (!useEventBus
                && CommandRecordStore.getInstance().isRecorded(0L, serverCommands.get(0).getTimestamp())) {
            Logger.debug(TAG, STRINGS[1] + serverCommands.get(0).getTimestamp());
            ServerCommandUtils.invokeCallback(basicCallback, 0, STRINGS[0]);
        } else {
            UserInfoLoader.getUserInfos(userIds, new GetUserInfoListCallback() {

                @Override
                public void gotResult(int responseCode, String desc, List<UserInfo> infoList) {
                    // Any count mismatch fails the whole batch with code 871105, and nothing is
                    // posted or recorded. For example, 3 senders but 2 users returned is a
                    // failure.
                    if (null == infoList || infoList != null && infoList.size() != userIds.size()) {
                        ServerCommandUtils.invokeCallback(basicCallback, 871105, CALLBACK_STRINGS[1]);
                        return;
                    }
                    Map<String, List<ServerCommand>> needSendOfflineCommandMap = new HashMap<String, List<ServerCommand>>();
                    for (ServerCommand command : serverCommands) {
                        // Group id 0 means a single chat, keyed by the sender uid plus a suffix.
                        // Otherwise the group id alone is the key, so all commands for one group
                        // share a key whatever their sender.
                        String mapKey = command.getGroupId() == 0 ? command.getFromUid()
                                + STRINGS[4] : command.getGroupId()
                                + "";
                        List<ServerCommand> tempCommands = needSendOfflineCommandMap.get(mapKey);
                        // A list is created the first time a key appears; putting it back after
                        // the add is harmless for an existing list.
                        if (null == tempCommands) {
                            tempCommands = new ArrayList<ServerCommand>();
                        }
                        tempCommands.add(command);
                        needSendOfflineCommandMap.put(mapKey, tempCommands);
                    }
                    for (Map.Entry<String, List<ServerCommand>> entry : needSendOfflineCommandMap
                            .entrySet()) {
                        sendOfflineMessages(entry.getKey(), entry.getValue());
                        // Recorded after posting, even when no conversation was found for the key.
                        CommandRecordStore.getInstance().addCommands(0L, entry.getValue());
                    }
                    ServerCommandUtils.invokeCallback(basicCallback, 0, CALLBACK_STRINGS[0]);
                }
            });
        }
    }

    private void sendOfflineMessages(String mapKey, List<ServerCommand> commands) {
        ConversationImpl conv = null;
        UserEntity userEntity = null;
        // A key with more than one part names a single-chat user, otherwise a group id
        String[] keyParts = mapKey.split("");
        if (keyParts.length > 1) {
            // The single-chat partner is looked up once and used as the sender for every command
            // under this key.
            userEntity = UserEntityStore.getInstance().getUser(Long.parseLong(keyParts[0]));
            if (userEntity != null) {
                conv = ConversationManager.getInstance().getSingleConversation(userEntity.getUserName(),
                        userEntity.getAppKey());
            }
        } else {
            conv = ConversationManager.getInstance().getGroupConversation(Long.parseLong(keyParts[0]));
        }
        // With no conversation, no message is made for these commands.
        if (conv != null) {
            List<Message> messages = new ArrayList<Message>();
            for (ServerCommand command : commands) {
                Logger.verbose(TAG, STRINGS[3] + command.getTimestamp());
                if (keyParts.length <= 1) {
                    // in a group conversation each command names its own sender
                    userEntity = UserEntityStore.getInstance().getUser(command.getFromUid());
                }
                String name = null;
                String userName = null;
                String appKey = null;
                // If the user is not in the store, name stays null, and string concatenation puts
                // the text "null" into the prompt.
                if (userEntity != null) {
                    name = userEntity.getDisplayName(true);
                    userName = userEntity.getUserName();
                    appKey = userEntity.getAppKey();
                }
                Message message = conv.receiveMessage(new PromptContent(name
                        + STRINGS[2], PromptContent.PromptType.app_rprbs), "",
                        userName, appKey, command.getMsgId(), command.getTimestamp(), "");
                // Without the event bus, each message is posted as soon as it is received. With
                // it, messages are collected, and one OfflineMessageEvent per conversation is
                // posted below.
                if (!useEventBus) {
                    MessageSender.getInstance().postMessageEvent(0, STRINGS[0], message);
                } else {
                    messages.add(message);
                }
            }
            if (!messages.isEmpty()) {
                EventBus.getDefault().post(new OfflineMessageEvent(conv, messages));
            }
        }
    }
}
