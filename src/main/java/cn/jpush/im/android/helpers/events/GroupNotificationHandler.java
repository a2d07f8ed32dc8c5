package cn.jpush.im.android.helpers.events;

import android.content.ContentValues;

import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.UserDeletedEvent;
import cn.jpush.im.android.api.event.UserLogoutEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.common.MessageSender;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.GroupEventNotification;
import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.conversation.MessageContentHolder;
import cn.jpush.im.android.conversation.UserEntity;
import org.greenrobot.eventbus.EventBus;
import cn.jpush.im.android.helpers.LocalDataCleaner;
import cn.jpush.im.android.helpers.SessionCleaner;
import cn.jpush.im.android.protocol.packet.command.ServerCommand;
import cn.jpush.im.android.group.CommandRecordStore;
import cn.jpush.im.android.storage.ConversationManager;
import cn.jpush.im.android.group.GroupMemberStore;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.tasks.GetFriendListTask;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;
import cn.jpush.im.android.utils.JsonUtils;
import cn.jpush.im.android.utils.Logger;
import cn.jpush.im.android.utils.NumberUtils;
import cn.jpush.im.android.utils.ServerCommandUtils;
import cn.jpush.im.android.utils.UserInfoLoader;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GroupNotificationHandler extends CommandHandler {
    /**
     * Log tag shared with GroupEventCallback, which also logs under it.
     */
    final static String logTag = GroupNotificationHandler.class.getSimpleName();
    /**
     * Filled once by the static initializer through decode; the code below reads indices up to 35,
     * the last of the 36 entries, as storage column keys, log text and message arguments.
     */
    static final String strings[];

    static {
        // Each entry goes through decode in order, so an index in strings matches its position in
        // this array.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", ""
        };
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
            // Same position-modulo-5 XOR as GroupEventCallback but with its own five keys, e.g.
            // position 3 gives 3 % 5 = 3 and key 102.
            switch (position % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[position] = (char) (key ^ chars[position]);
        }
        return new String(chars).intern();
    }

    /**
     * Applies a silence change, where action 1 adds the members and action 2 removes them; any
     * other action rewrites the stored set unchanged and leaves the notice type null. The cache in
     * ConversationManager is touched only when updateGroup reports success, so a failed write
     * leaves storage and cache matching.
     */
    synchronized void updateSilenceMembers(long from, long groupId, long messageId, List<Long> members, List<String> memberNames, long createTime, int action) {
        Set<Long> silenceSet = GroupMemberStore.getSilenceIds(groupId);
        // Without a stored silence set, storage and cache stay as they are, but unlike
        // updateKeepers the notice step below still runs.
        if(silenceSet != null) {
            ContentValues values = new ContentValues();
            if(action == 1)
                silenceSet.addAll(members);
            else
            if(action == 2)
                silenceSet.removeAll(members);
            values.put(strings[28], JsonUtils.toJson(silenceSet));
            if(GroupMemberStore.updateGroup(groupId, values)) {
                if(action == 1)
                    ConversationManager.getInstance().addSilenceMembers(groupId, members);
                else
                if(action == 2)
                    ConversationManager.getInstance().removeSilenceMembers(groupId, members);
            }
        }
        boolean containsMe = members.contains(UserSession.getUid());
        ConversationImpl conversation = ConversationManager.getInstance().getGroupConversation(groupId);
        // The flag under strings[4] is read per group; a value of 0, or the current user being
        // among the affected members, both lets a missing conversation be created and lets the
        // notice be added. Example: flag 1 with the user not listed skips both and only logs.
        int flag = GroupMemberStore.queryInt(groupId, strings[4]);
        if(conversation == null && (flag == 0 || containsMe))
            conversation = ConversationManager.getInstance().createGroupConversation(groupId);
        if(conversation != null && (flag == 0 || containsMe)) {
            EventNotificationContent.EventNotificationType eventType = null;
            if(action == 1)
                eventType = EventNotificationContent.EventNotificationType.group_member_keep_silence;
            else
            if(action == 2)
                eventType = EventNotificationContent.EventNotificationType.group_member_keep_silence_cancel;
            // create can return null, in which case nothing is stored in the conversation or
            // posted.
            GroupEventNotification notification = GroupEventNotification.create(groupId, from, eventType, members, memberNames, null);
            if(notification != null) {
                // The notice enters the conversation as a received message carrying the server
                // message id and creation time, and is then handed to MessageSender.
                Message message = conversation.receiveMessage(notification, "", strings[3], "", createTime, messageId, "");
                MessageSender.getInstance().postMessageEvent(0, strings[0], message);
            }
        }
        else
            Logger.info(logTag, strings[31]);
    }

    /**
     * Keeper counterpart of updateSilenceMembers with the same action codes 1 and 2; here the
     * whole notice step sits inside the non-null keeper set check, so a group with no stored
     * keeper set gets neither an update nor a notice.
     */
    synchronized void updateKeepers(long from, long groupId, long messageId, List<Long> members, List<String> memberNames, long createTime, int action) {
        Set<Long> keeperSet = GroupMemberStore.getKeeperIds(groupId);
        if(keeperSet != null) {
            ContentValues values = new ContentValues();
            if(action == 1)
                keeperSet.addAll(members);
            else
            if(action == 2)
                keeperSet.removeAll(members);
            values.put(strings[21], JsonUtils.toJson(keeperSet));
            if(GroupMemberStore.updateGroup(groupId, values)) {
                if(action == 1)
                    ConversationManager.getInstance().addGroupKeepers(groupId, members);
                else
                if(action == 2)
                    ConversationManager.getInstance().removeGroupKeepers(groupId, members);
            }
            boolean containsMe = members.contains(UserSession.getUid());
            ConversationImpl conversation = ConversationManager.getInstance().getGroupConversation(groupId);
            int flag = GroupMemberStore.queryInt(groupId, strings[4]);
            if(conversation == null && (flag == 0 || containsMe))
                conversation = ConversationManager.getInstance().createGroupConversation(groupId);
            if(conversation != null && (flag == 0 || containsMe)) {
                EventNotificationContent.EventNotificationType eventType = null;
                if(action == 1)
                    eventType = EventNotificationContent.EventNotificationType.group_keeper_added;
                else
                if(action == 2)
                    eventType = EventNotificationContent.EventNotificationType.group_keeper_removed;
                GroupEventNotification notification = GroupEventNotification.create(groupId, from, eventType, members, memberNames, null);
                if(notification != null) {
                    Message message = conversation.receiveMessage(notification, "", strings[3], "", createTime, messageId, "");
                    MessageSender.getInstance().postMessageEvent(0, strings[0], message);
                }
            }
            else
                Logger.info(logTag, strings[35]);
        }
    }

    /**
     * Replaces a retracted message with a prompt in the conversation found from the command: a
     * target group id of 0 selects the single conversation keyed by the target user's name and app
     * key, and any other id selects the group conversation. The retracted id is recorded whenever
     * that conversation exists, whether or not the message itself was found locally.
     */
    static void handleMessageRetract(ServerCommand command, UserEntity fromUser, UserEntity targetUser) {
        long targetGid = command.getTargetGid();
        long targetMessageId = command.getTargetMessageId();
        ConversationImpl conversation;
        if(targetGid == 0L)
            conversation = ConversationManager.getInstance().getSingleConversation(targetUser.getUserName(), targetUser.getAppKey());
        else
            conversation = ConversationManager.getInstance().getGroupConversation(targetGid);
        if(conversation == null) {
            Logger.warn(logTag, strings[27]);
        } else {
            MessageContentHolder retractedMessage = (MessageContentHolder)conversation.getMessage(targetMessageId);
            if(retractedMessage != null) {
                String promptText;
                // The prompt is the sender's display name plus a suffix when someone else
                // retracted, and a fixed text when the current user did.
                if(UserSession.getUid() != command.getFromUid())
                    promptText = fromUser.getDisplayName(true) + strings[23];
                else
                    promptText = strings[24];
                PromptContent promptContent = new PromptContent(promptText, PromptContent.PromptType.message_retract);
                Logger.debug(logTag, strings[25] + promptContent.getPromptText());
                conversation.updateMessageContent(retractedMessage, promptContent);
                EventBus.getDefault().post(new MessageRetractEvent(conversation, retractedMessage));
                // Only when the retracted message is the conversation's latest are the
                // notification and the cached latest message refreshed.
                if(targetMessageId == conversation.getLatestMessage().getServerMessageId()) {
                    MessageSender.getInstance().notifyIfNeeded(retractedMessage);
                    ConversationManager.getInstance().updateLatestMessage(conversation.getType(), conversation.getTargetId(), conversation.getTargetAppKey(), retractedMessage);
                }
            } else {
                Logger.debug(logTag, strings[26]);
            }
            conversation.addRetractedId(targetMessageId, command.getTimestamp());
        }
    }

    /**
     * Sync batches are ignored; this handler acts only on commands passed to handleCommands.
     */
    @Override
    protected final void handleSyncEvent(String source, List<ServerCommand> commands, int flag) {
    }

    @Override
    protected final void handleCommands(List<ServerCommand> commands, BasicCallback callback) {
        for (ServerCommand command : commands) {
            // A command that fails the readiness check is skipped without being recorded as
            // handled, unlike dispatched commands.
            if (!ServerCommandUtils.isReady(strings[10])){
                Logger.warn(logTag, strings[18]);
                continue;
            }
            int commandType = command.getCommandType();
            // Only group types key the handled record by group id; other types use 0, e.g. a type
            // 5 command with message id 42 is checked as (0, 42).
            long gid = 0L;
            if (commandType == 8 || commandType == 10 || commandType == 11 || commandType == 9 || commandType == 12 ||
                    commandType == 65 || commandType == 80 || commandType == 82) {
                gid = command.getGroupId();
            }
            Logger.verbose(logTag, strings[11] + command.getMessageId());
            // A pair that is already recorded is logged and skipped, so a repeated delivery does
            // not apply the same change twice.
            if (CommandRecordStore.getInstance().isHandled(gid, command.getMessageId())) {
                Logger.info(logTag, strings[17] + command.getMessageId());
            }else {
                switch (command.getCommandType()) {
                    case 1: //下线
                        UserInfo myInfo = JMessageClient.getMyInfo();
                        // A non-zero sender uid is treated as a logout: logout and login-state
                        // events are posted and the client logs out. A zero sender means disabled
                        // (flag 1) or deleted (any other flag), and the session and local data are
                        // cleared instead of calling logout.
                        if (0L != command.getFromUid()){
                            Logger.info(logTag, strings[16]);
                            EventBus.getDefault().post(new UserLogoutEvent(myInfo));
                            EventBus.getDefault().post(new LoginStateChangeEvent(myInfo, LoginStateChangeEvent.Reason.user_logout));
                            JMessageClient.logout();
                        } else {
                            Logger.info(logTag, strings[14]);
                            if (command.getFlag() == 1){
                                EventBus.getDefault().post(new LoginStateChangeEvent(myInfo, LoginStateChangeEvent.Reason.user_disabled));
                            } else {
                                EventBus.getDefault().post(new UserDeletedEvent(myInfo));
                                EventBus.getDefault().post(new LoginStateChangeEvent(myInfo, LoginStateChangeEvent.Reason.user_deleted));
                            }
                            SessionCleaner.clear();
                            LocalDataCleaner.clear();
                        }
                        break;

                    case 2:
                        UserInfo ownInfo = JMessageClient.getMyInfo();
                        Logger.verbose(logTag, strings[8]);
                        EventBus.getDefault().post(new LoginStateChangeEvent(ownInfo, LoginStateChangeEvent.Reason.user_password_change));
                        JMessageClient.logout();
                        break;

                    case 5:
                    case 6:
                        Logger.debug(logTag, strings[15] + command.getFromUid() + strings[12] + command.getGroupId() + strings[7] + command.getMemberUids() + strings[9] + command.getFlag() + strings[5] + command.getExtra());
                        // Contact events load the sender's info first; ContactEventCallback
                        // carries the command on from there.
                        UserInfoLoader.loadUserInfo(command.getFromUid(), new ContactEventCallback(command));
                        break;

                    case 7:
                        new GetFriendListTask(new FriendListCallback(this, command), false).execute();
                        break;

                    // These group types load the member names first; the command resumes in
                    // GroupEventCallback, which dispatches by type into this handler's update
                    // methods.
                    case 8:
                    case 9: //解散群或成员退群
                    case 10://添加群成员
                    case 11://移除群成员
                    case 12://群信息更新
                        UserInfoLoader.loadUserNames(command.getMemberUids(), new GroupEventCallback(this, command));
                        break;

                    case 82: //群主变更
                    case 65: //改变禁言
                    case 80: //添加或移除管理员
                        UserInfoLoader.loadUserNames(command.getMemberUids(), new GroupEventCallback(this, command));
                        break;

                    // Types 37 to 39 trigger a list refresh with no callback of their own.
                    case 37:
                        JMessageClient.getNoDisturblist(null);
                        break;

                    case 38:
                        JMessageClient.getBlacklist(null);
                        break;

                    case 39:
                        JMessageClient.getBlockedGroupsList(null);
                        break;

                    case 40:
                        // Reloads the current user's own info, with the result going to
                        // MyInfoCallback.
                        JMessageClient.getUserInfo(UserSession.getUserName(), new MyInfoCallback(this));
                        break;

                    case 55:
                        long fromUid = command.getFromUid();
                        List<Long> memberUids;
                        long peerUid = fromUid;
                        // The peer is the sender, unless the sender is the current user and the
                        // member list is non-empty; then the peer is the first member. Example:
                        // current uid 100 retracts with members [200], so the peer is 200 and that
                        // user's single conversation is searched.
                        if (fromUid == UserSession.getUid() && (memberUids = command.getMemberUids()) != null && !memberUids.isEmpty()) {
                            peerUid = memberUids.get(0);
                        }
                        UserEntity fromUser = UserEntityStore.getInstance().getUser(fromUid);
                        UserEntity peerUser = UserEntityStore.getInstance().getUser(peerUid);
                        // A peer not cached locally is fetched first and the retract is handed to
                        // RetractUserInfoCallback; break leaves only the switch, so this command
                        // is still recorded as handled below.
                        if (peerUser == null) {
                            Logger.info(logTag, strings[6]);
                            new GetUserInfoTask(peerUid, new RetractUserInfoCallback(command, fromUser), false, false, true).execute();
                            break;
                        }
                        handleMessageRetract(command, fromUser, peerUser);
                        break;

                    default:
                        Logger.warn(logTag, strings[13] + command.getCommandType());
                        break;
                }

                // Recorded right after dispatch, including for asynchronous paths whose name loads
                // or tasks have not finished yet, and for unknown types from the default branch.
                CommandRecordStore.getInstance().markHandled(gid, command.getMessageId(), command.getTimestamp());
            }
        }

        // The batch callback gets code 0 once, whatever happened to the individual commands.
        ServerCommandUtils.invokeCallback(callback, 0, strings[0]);
    }

    /**
     * Handles members removed from a group (type 11): they are dropped from the member, silence
     * and keeper sets, written back in one update together with any id parsed from the
     * description, and mirrored in the cache on success.
     */
    synchronized void removeMembersAndNotify(long from, long groupId, long messageId, List<Long> members, List<String> memberNames, long createTime, String description) {
        Set<Long> memberSet = GroupMemberStore.getMemberIds(groupId);
        if(memberSet != null) {
            memberSet.removeAll(members);
            ContentValues values = new ContentValues();
            values.put(strings[1], JsonUtils.toJson(memberSet));
            Set<Long> silenceSet = GroupMemberStore.getSilenceIds(groupId);
            if(silenceSet != null) {
                silenceSet.removeAll(members);
                values.put(strings[28], JsonUtils.toJson(silenceSet));
            }
            Set<Long> keeperSet = GroupMemberStore.getKeeperIds(groupId);
            if(keeperSet != null) {
                keeperSet.removeAll(members);
                values.put(strings[21], JsonUtils.toJson(keeperSet));
            }
            parseAndStoreId(values, description);
            if(GroupMemberStore.updateGroup(groupId, values)) {
                ConversationManager.getInstance().removeGroupMembers(groupId, members);
                if(silenceSet != null)
                    ConversationManager.getInstance().removeSilenceMembers(groupId, members);
                if(keeperSet != null)
                    ConversationManager.getInstance().removeGroupKeepers(groupId, members);
            }
        }
        boolean containsMe = members.contains(UserSession.getUid());
        // The flag is read before the current user's flags are reset to 0 below, so the notice
        // check uses the earlier value.
        int flag = GroupMemberStore.queryInt(groupId, strings[4]);
        // When the current user is among the removed members, the columns under strings[4] and
        // strings[30] are set to 0 for this group.
        if(containsMe) {
            ContentValues flagValues = new ContentValues();
            flagValues.put(strings[4], 0);
            flagValues.put(strings[30], 0);
            GroupMemberStore.updateGroup(groupId, flagValues);
        }
        ConversationImpl conversation = ConversationManager.getInstance().getGroupConversation(groupId);
        // A conversation can be created even when the user is the one removed, because the user
        // being in the list is enough.
        if(conversation == null && (flag == 0 || containsMe))
            conversation = ConversationManager.getInstance().createGroupConversation(groupId);
        if(conversation != null && (flag == 0 || containsMe)) {
            GroupEventNotification notification = GroupEventNotification.create(groupId, from, EventNotificationContent.EventNotificationType.group_member_removed, members, memberNames, null);
            if(notification != null) {
                Message message = conversation.receiveMessage(notification, "", strings[3], "", createTime, messageId, "");
                MessageSender.getInstance().postMessageEvent(0, strings[0], message);
            }
        }
        else
            Logger.info(logTag, strings[29]);
    }

    /**
     * Parses description as a long and stores it under strings[22] only when non-zero; the value
     * is returned either way. Example: "9" stores and returns 9.
     */
    private static long parseAndStoreId(ContentValues values, String description) {
        long id = NumberUtils.parseLong(description);
        if(0L != id)
            values.put(strings[22], id);
        return id;
    }

    /**
     * Handles members leaving (type 9 with a non-zero sender). Besides the removals done in
     * removeMembersAndNotify, it also drops from the keeper set the id parsed from the
     * description, which sits in the same column that onOwnerChanged writes the new owner to.
     */
    synchronized void removeMembers(long from, long groupId, long messageId, List<Long> members, List<String> memberNames, long createTime, String description) {
        Set<Long> memberSet = GroupMemberStore.getMemberIds(groupId);
        if(memberSet != null) {
            memberSet.removeAll(members);
            ContentValues values = new ContentValues();
            values.put(strings[1], JsonUtils.toJson(memberSet));
            Set<Long> silenceSet = GroupMemberStore.getSilenceIds(groupId);
            if(silenceSet != null) {
                silenceSet.removeAll(members);
                values.put(strings[28], JsonUtils.toJson(silenceSet));
            }
            long ownerId = parseAndStoreId(values, description);
            Set<Long> keeperSet = GroupMemberStore.getKeeperIds(groupId);
            if(keeperSet != null) {
                keeperSet.removeAll(members);
                // Example: members [7] with description "9" drop 7 and 9 from keepers, and the
                // cache receives [9, 7]; a parsed 0 is removed and passed on in the same way.
                keeperSet.remove(ownerId);
                values.put(strings[21], JsonUtils.toJson(keeperSet));
            }
            if(GroupMemberStore.updateGroup(groupId, values)) {
                ConversationManager.getInstance().removeGroupMembers(groupId, members);
                if(silenceSet != null)
                    ConversationManager.getInstance().removeSilenceMembers(groupId, members);
                if(keeperSet != null) {
                    List<Long> removedKeepers = new ArrayList<>();
                    removedKeepers.add(ownerId);
                    removedKeepers.addAll(members);
                    ConversationManager.getInstance().removeGroupKeepers(groupId, removedKeepers);
                }
            } else {
                // A failed write leaves the cache unchanged.
                Logger.warn(logTag, strings[33]);
            }
        }
        boolean containsMe = members.contains(UserSession.getUid());
        int flag = GroupMemberStore.queryInt(groupId, strings[4]);
        if(containsMe) {
            ContentValues flagValues = new ContentValues();
            flagValues.put(strings[4], 0);
            flagValues.put(strings[30], 0);
            GroupMemberStore.updateGroup(groupId, flagValues);
        }
        ConversationImpl conversation = ConversationManager.getInstance().getGroupConversation(groupId);
        // Creation needs flag 0 and the user not among the leavers, yet an existing conversation
        // still gets the exit notice when the user is among them.
        if(conversation == null && flag == 0 && !containsMe)
            conversation = ConversationManager.getInstance().createGroupConversation(groupId);
        if(conversation != null && (flag == 0 || containsMe)) {
            GroupEventNotification notification = GroupEventNotification.create(groupId, from, EventNotificationContent.EventNotificationType.group_member_exit, members, memberNames, null);
            if(notification != null) {
                Message message = conversation.receiveMessage(notification, "", strings[3], "", createTime, messageId, "");
                MessageSender.getInstance().postMessageEvent(0, strings[0], message);
            }
        }
        else
            Logger.info(logTag, strings[32]);
    }

    /**
     * Adds a dissolve notice to the group conversation, creating the conversation if it is
     * missing, with no flag or membership check; member storage is not changed here.
     */
    static void notifyGroupDissolved(long from, long groupId, long messageId, long createTime) {
        ConversationImpl conversation = ConversationManager.getInstance().getGroupConversation(groupId);
        if(conversation == null){
            conversation = ConversationManager.getInstance().createGroupConversation(groupId);
        }
        if(conversation != null) {
            Message message = conversation.receiveMessage(new GroupEventNotification(groupId, from, EventNotificationContent.EventNotificationType.group_dissolved, null, null, true, null), "", strings[3], "", createTime, messageId, "");
            MessageSender.getInstance().postMessageEvent(0, strings[0], message);
        } else {
            Logger.info(logTag, strings[19]);
        }
    }

    /**
     * The first listed member becomes owner: the id is stored under strings[22] and dropped from
     * the keeper set. An empty list skips storage but still reaches the notice step.
     */
    static void onOwnerChanged(long from, long groupId, long messageId, List<Long> members, List<String> memberNames, long createTime) {
        if(!members.isEmpty()) {
            ContentValues values = new ContentValues();
            values.put(strings[22], members.get(0));
            Set<Long> keeperSet = GroupMemberStore.getKeeperIds(groupId);
            if(keeperSet != null) {
                keeperSet.removeAll(members);
                values.put(strings[21], JsonUtils.toJson(keeperSet));
            }
            if(GroupMemberStore.updateGroup(groupId, values) && keeperSet != null)
                ConversationManager.getInstance().removeGroupKeepers(groupId, members);
        }
        boolean containsMe = members.contains(UserSession.getUid());
        ConversationImpl conversation = ConversationManager.getInstance().getGroupConversation(groupId);
        int flag = GroupMemberStore.queryInt(groupId, strings[4]);
        if(conversation == null && (flag == 0 || containsMe))
            conversation = ConversationManager.getInstance().createGroupConversation(groupId);
        if(conversation != null && (flag == 0 || containsMe)) {
            GroupEventNotification notification = GroupEventNotification.create(groupId, from, EventNotificationContent.EventNotificationType.group_owner_changed, members, memberNames, null);
            if(notification != null) {
                Message message = conversation.receiveMessage(notification, "", strings[3], "", createTime, messageId, "");
                MessageSender.getInstance().postMessageEvent(0, strings[0], message);
            }
        } else {
            Logger.info(logTag, strings[20]);
        }
    }

    /**
     * Starts a background group info refresh without waiting for it, then adds the notice only
     * when the flag is 0; the current user's membership plays no part here.
     */
    static void onGroupInfoUpdated(ServerCommand command) {
        long groupId = command.getGroupId();
        new GetGroupInfoTask(groupId, null, false, false).execute();
        GroupEventNotification notification = new GroupEventNotification(groupId, command.getFromUid(), EventNotificationContent.EventNotificationType.group_info_updated, null, null, false, null);
        ConversationImpl conversation = ConversationManager.getInstance().getGroupConversation(groupId);
        int flag = GroupMemberStore.queryInt(groupId, strings[4]);
        if(conversation == null && flag == 0)
            conversation = ConversationManager.getInstance().createGroupConversation(groupId);
        if(conversation != null && flag == 0) {
            Message message = conversation.receiveMessage(notification, "", strings[3], "", command.getCreateTime(), command.getMessageId(), "");
            MessageSender.getInstance().postMessageEvent(0, strings[0], message);
        }
    }

    /**
     * When the current user is among the added members, the full member set comes from the server:
     * the server's set on success, otherwise the stored set merged with the new members, or an
     * empty set if nothing was stored. In other cases a non-empty stored set is merged locally.
     * Example: stored {1, 2} with members [3] gives {1, 2, 3}.
     */
    final synchronized void onMembersAdded(final long from, final long groupId, final long messageId, final List<Long> members, final List<String> memberNames, final long createTime) {
        long myUid = UserSession.getUid();
        if(0L != myUid && members.contains(myUid)) {
            Logger.debug(logTag, strings[34]);
            new GetGroupInfoTask(groupId, new GetGroupInfoCallback(false) {

                @Override
                public final void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo) {
                    Set<Long> memberSet;
                    if(responseCode == 0)
                        memberSet = ((GroupInfoImpl)groupInfo).getMemberUids();
                    else if((memberSet = GroupMemberStore.getMemberIds(groupId)) != null && !memberSet.isEmpty())
                        memberSet.addAll(members);
                    else
                        memberSet = new LinkedHashSet<>();
                    notifyMembersAdded(from, groupId, messageId, createTime, members, memberNames, memberSet, true);
                }
            }, true, false).execute();
        }
        else {
            // A null stored set passes null on, so notifyMembersAdded skips storage; an empty one
            // is passed unchanged and written back empty.
            Set<Long> memberSet = GroupMemberStore.getMemberIds(groupId);
            if(memberSet != null && !memberSet.isEmpty())
                memberSet.addAll(members);
            notifyMembersAdded(from, groupId, messageId, createTime, members, memberNames, memberSet, false);
        }

    }

    /**
     * Writes the given member set as JSON. On success the cache gets the whole set when it came
     * from the server, or only the added members otherwise. The notice is added only when the flag
     * is 0 and create returned a notification.
     */
    private static void notifyMembersAdded(long from, long groupId, long messageId, long createTime, List<Long> members, List<String> memberNames, Collection<Long> memberUids, boolean fromServer) {
        ContentValues values;
        if(memberUids != null) {
            values = new ContentValues();
            values.put(strings[1], JsonUtils.toJson(memberUids));
            if(GroupMemberStore.updateGroup(groupId, values)) {
                if(fromServer)
                    ConversationManager.getInstance().addGroupMembers(groupId, memberUids);
                else
                    ConversationManager.getInstance().addGroupMembers(groupId, members);
            } else
                Logger.warn(logTag, strings[2]);
        }
        GroupEventNotification notification = GroupEventNotification.create(groupId, from, EventNotificationContent.EventNotificationType.group_member_added, members, memberNames, memberUids);
        ConversationImpl conversation = ConversationManager.getInstance().getGroupConversation(groupId);
        int flag = GroupMemberStore.queryInt(groupId, strings[4]);
        if(conversation == null && flag == 0 && notification != null){
            conversation = ConversationManager.getInstance().createGroupConversation(groupId);
        }
        if(conversation != null && flag == 0 && notification != null){
            Message message = conversation.receiveMessage(notification, "", strings[3], "", createTime, messageId, "");
            MessageSender.getInstance().postMessageEvent(0, strings[0], message);
        }
    }

}
