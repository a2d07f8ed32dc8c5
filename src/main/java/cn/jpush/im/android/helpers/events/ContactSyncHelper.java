/*
 * Collects contact-related server commands into pending sets of added and removed user and group
 * ids, then writes those changes to local stores once the affected users or groups have been
 * refreshed. onSyncResponse runs first for a batch: it drops duplicate commands and ones sent by
 * the current uid, routes each body type into updateMembership, and merges memo fields into
 * contactInfoMap. sync then reads the accumulated sets and the last seen opType, applies the
 * matching store update, and reports one result through the callback. In local-sync mode the sets
 * are not used; sync instead starts a full list fetch chosen by the op type.
 */
package cn.jpush.im.android.helpers.events;

import android.content.ContentValues;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.group.CommandRecordStore;
import cn.jpush.im.android.group.GroupMemberStore;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.protocol.im.sync.ServerCommand;
import cn.jpush.im.android.tasks.GetBlackListTask;
import cn.jpush.im.android.tasks.GetBlockedGroupsTask;
import cn.jpush.im.android.tasks.GetFriendListTask;
import cn.jpush.im.android.tasks.GetGroupInfoListTask;
import cn.jpush.im.android.tasks.GetGroupInfoListTaskMng;
import cn.jpush.im.android.tasks.GetNoDisturbListTask;
import cn.jpush.im.android.tasks.JsonModels;
import cn.jpush.im.android.utils.JsonUtils;
import cn.jpush.im.android.utils.Logger;
import cn.jpush.im.android.utils.ServerCommandUtils;
import cn.jpush.im.android.utils.UserInfoLoader;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ContactSyncHelper extends CommandHandler {
    private static final String[] STRINGS;
    private static final String TAG = ContactSyncHelper.class.getSimpleName();
    /**
     * Pending user ids. updateMembership keeps each id in at most one of this set and
     * addedUserIds, matching its latest change. Insertion order is kept, so ids reach the request
     * lists in the order they arrived.
     */
    private final Set<Long> removedUserIds = new LinkedHashSet<Long>();
    private final Set<Long> addedUserIds = new LinkedHashSet<Long>();
    /**
     * Memo data keyed by user id. Body type 7 fills it and body type 6 prunes it. It is written to
     * UserEntityStore only when opType is 100.
     */
    private final Map<Long, JsonModels.ContactInfoEntity> contactInfoMap = new HashMap<Long, JsonModels.ContactInfoEntity>();
    private final Set<Long> removedGroupIds = new LinkedHashSet<Long>();
    private final Set<Long> addedGroupIds = new LinkedHashSet<Long>();
    /**
     * Op type of the most recently handled command, or the one parsed from exData in local sync.
     * sync applies this single value to every accumulated id, so a batch that mixes op types is
     * handled under the last one.
     */
    private int opType;

    // Encoded string table, decoded once at class load
    static {
        // Each entry is passed through decode once, so later lookups by index do no work.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    /**
     * XORs each character with a key that repeats every five positions, chosen by index % 5. XOR
     * is its own inverse, so the same key applied again gives back the input. The result is
     * interned, so equal decoded strings share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    /**
     * True for 100 through 103 inclusive, the same op types that sync's switch statements handle;
     * for example, 99 and 104 are false.
     */
    static boolean isContactOpType(int opType) {
        return opType >= 100 && opType <= 103;
    }

    /**
     * Only op type 103 makes body types 1 and 2 update groups instead of users. For example,
     * opType 101 with body type 1 adds users.
     */
    private static boolean isNotBlockedType(int opType) {
        return 103 != opType;
    }

    @Override
    protected final void onSyncResponse(String exData, List<ServerCommand> serverCommands, int syncFlag) {
        // Local sync carries no per-id changes, so only the op type is taken from exData. A
        // non-numeric value is logged and leaves the previous opType in place.
        if (isLocalSync) {
            Logger.info(TAG, STRINGS[17]);
            if (null != exData) {
                try {
                    opType = Integer.parseInt(exData.split("")[1]);
                } catch (NumberFormatException e) {
                    Logger.error(TAG, STRINGS[15]);
                }
            }
            return;
        }

        // 过滤掉重复命令
        Map<String, ServerCommand> sortedCommandMap = new TreeMap<String, ServerCommand>();
        for (ServerCommand command : serverCommands) {
            sortedCommandMap.put(command.getMsgId(), command);
        }
        for (ServerCommand command : sortedCommandMap.values()) {
            // Commands from this device's own uid change no sets and do not update opType.
            if (JCoreInterface.getUid() == command.getFromUid()) {
                Logger.warn(TAG, STRINGS[18]);
                continue;
            }
            Logger.info(TAG, STRINGS[4] + command.getTimestamp() + STRINGS[7] + command.getCommandType()
                    + STRINGS[12] + command.getOpType()
                    + STRINGS[6] + command.getBodyType() + STRINGS[8] + command.getBody().toStringUtf8() + STRINGS[9]
                    + command.getTargetIds());
            List<Long> targetIds = command.getTargetIds();
            // Overwritten for each command, so after the loop it holds the op type of the last
            // command that was not skipped, in message-id order.
            opType = command.getOpType();
            switch (command.getBodyType()) {
                case 1:
                    updateMembership(isNotBlockedType(opType), true, targetIds);
                    break;
                case 2:
                    updateMembership(isNotBlockedType(opType), false, targetIds);
                    break;
                case 5:
                    // Body types 5, 7 and 31 always add users and 6 and 32 always remove them,
                    // whatever the op type. Body types 33 and 34 always add or remove groups.
                    updateMembership(true, true, targetIds);
                    break;
                case 6:
                    updateMembership(true, false, targetIds);
                    for (long targetId : targetIds) {
                        // Removing a user also drops any memo gathered earlier in the batch, so
                        // updateContactInfo will not write it.
                        contactInfoMap.remove(targetId);
                    }
                    break;
                case 7:
                    updateMembership(true, true, targetIds);
                    // Only the first target id receives the memo parsed from the body.
                    long targetId = targetIds.get(0);
                    JsonModels.ContactInfoEntity tempInfo = JsonUtils.fromJson(command.getBody().toStringUtf8(),
                            JsonModels.ContactInfoEntity.class);
                    JsonModels.ContactInfoEntity holdInfo = contactInfoMap.get(targetId);
                    // Fields are merged, not replaced: a null field in the new body keeps the memo
                    // already held. For example, a body with only memo_others leaves an earlier
                    // memo_name in place.
                    if (null != holdInfo) {
                        if (tempInfo.memo_name != null) {
                            holdInfo.memo_name = tempInfo.memo_name;
                        }
                        if (tempInfo.memo_others != null) {
                            holdInfo.memo_others = tempInfo.memo_others;
                        }
                    } else {
                        contactInfoMap.put(targetId, tempInfo);
                    }
                    break;
                case 33:
                    updateMembership(false, true, targetIds);
                    break;
                case 34:
                    updateMembership(false, false, targetIds);
                    break;
                case 31:
                    updateMembership(true, true, targetIds);
                    break;
                case 32:
                    updateMembership(true, false, targetIds);
                    break;
                case 35:
                    // Global no-disturb is set directly in the session and bypasses the pending
                    // sets.
                    UserSession.setGlobalNoDisturb(1);
                    break;
                case 36:
                    UserSession.setGlobalNoDisturb(0);
                    break;
            }
        }
        Logger.info(TAG, STRINGS[10] + syncFlag + STRINGS[11] + opType + STRINGS[5]
                + addedUserIds + STRINGS[19] + removedUserIds + STRINGS[13] + addedGroupIds + STRINGS[14]
                + removedGroupIds + STRINGS[16]);
    }

    /**
     * Each call moves ids into one set and out of its partner, so the last call for an id wins.
     * For example, adding 5 and then removing 5 leaves 5 only in removedUserIds. isUser picks the
     * user or group pair, and isAdd picks the direction.
     */
    private void updateMembership(boolean isUser, boolean isAdd, List<Long> changedIds) {
        if (isUser && isAdd) {
            // 加为contact
            removedUserIds.removeAll(changedIds);
            addedUserIds.addAll(changedIds);
        } else if (isUser) {
            // 从contact减去
            removedUserIds.addAll(changedIds);
            addedUserIds.removeAll(changedIds);
        } else if (isAdd) {
            // 已屏蔽group
            removedGroupIds.removeAll(changedIds);
            addedGroupIds.addAll(changedIds);
        } else {
            // 取消屏蔽
            removedGroupIds.addAll(changedIds);
            addedGroupIds.removeAll(changedIds);
        }
    }

    @Override
    protected final void sync(List<ServerCommand> serverCommands, final BasicCallback basicCallback) {
        // The local branch starts one fetch task for opType and reports success at once, without
        // waiting for that task to finish. An op type outside 100 to 103 starts nothing.
        if (isLocalSync) {
            Logger.info(TAG, STRINGS[3] + opType);
            switch (opType) {
                case 100:
                    new GetFriendListTask(null, false).execute();
                    break;
                case 101:
                    new GetBlackListTask(null, false).execute();
                    break;
                case 102:
                    new GetNoDisturbListTask(false).execute();
                    break;
                case 103:
                    new GetBlockedGroupsTask(null, false).execute();
                    break;
                default:
                    break;
            }
            ServerCommandUtils.invokeCallback(basicCallback, 0, STRINGS[2]);
        } else {
            // Added ids come first, then removed ones. Both go into one refresh request, because
            // the refresh only reloads details and the sets decide the direction later.
            List<Long> updateUserIdList = new ArrayList<Long>(addedUserIds);
            updateUserIdList.addAll(removedUserIds);

            List<Long> updateGroupIdList = new ArrayList<Long>(addedGroupIds);
            updateGroupIdList.addAll(removedGroupIds);

            // With nothing to refresh, success is reported at once; the commands are still
            // recorded below.
            if (updateUserIdList.isEmpty() && updateGroupIdList.isEmpty()) {
                ServerCommandUtils.invokeCallback(basicCallback, 0, STRINGS[2]);
                return;
            }

            // 用户和群组都要更新时有两个结果: 先来的失败立即回调, 否则两个都成功后才回调一次
            final AtomicInteger pending = new AtomicInteger(
                    updateUserIdList.isEmpty() || updateGroupIdList.isEmpty() ? 1 : 2);
            if (!updateUserIdList.isEmpty()) {
                UserInfoLoader.updateUserInfos(updateUserIdList, new UserInfoLoader.ResultCallback() {

                    @Override
                    public void gotResult(int responseCode, String desc, List<String> missUsrNames) {
                        if (0 == responseCode) {
                            ContentValues cv = new ContentValues();
                            // On success, each callback applies the whole store update for opType,
                            // covering both the user and group sets, so when both refreshes
                            // succeed the same writes run twice. Op type 100 writes memos and
                            // removes friends, 101 and 102 toggle the blacklist or no-disturb
                            // flag, and 102 and 103 also write a group column.
                            switch (opType) {
                                case 100:
                                    UserEntityStore.getInstance().updateContactInfo(contactInfoMap);
                                    UserEntityStore.getInstance().removeFriends(removedUserIds);
                                    break;
                                case 101:
                                    UserEntityStore.getInstance().setBlacklisted(addedUserIds, true);
                                    UserEntityStore.getInstance().setBlacklisted(removedUserIds, false);
                                    break;
                                case 102:
                                    UserEntityStore.getInstance().setNoDisturb(addedUserIds, true);
                                    UserEntityStore.getInstance().setNoDisturb(removedUserIds, false);
                                    // The same ContentValues is reused: the second put replaces
                                    // the value under the same key, so added groups get 1 and
                                    // removed groups get 0.
                                    cv.put(STRINGS[0], 1);
                                    GroupMemberStore.updateGroups(addedGroupIds, cv);
                                    cv.put(STRINGS[0], 0);
                                    GroupMemberStore.updateGroups(removedGroupIds, cv);
                                    break;
                                case 103:
                                    cv.put(STRINGS[1], 1);
                                    GroupMemberStore.updateGroups(addedGroupIds, cv);
                                    cv.put(STRINGS[1], 0);
                                    GroupMemberStore.updateGroups(removedGroupIds, cv);
                                    break;
                            }
                        }
                        // A failure sets the counter to 0 and reports only if the counter was
                        // still positive, so only the first failure is reported. A success reports
                        // when it brings the counter to 0. With pending at 2, success then failure
                        // goes 2→1, then getAndSet returns 1 and the failure is reported; failure
                        // then success goes to 0, then to −1, and nothing more is reported.
                        if (0 != responseCode ? pending.getAndSet(0) > 0 : pending.decrementAndGet() == 0) {
                            ServerCommandUtils.invokeCallback(basicCallback, responseCode, desc);
                        }
                    }
                });
            }

            if (!updateGroupIdList.isEmpty()) {
                // Each group id gets an entity with no group data yet. The linked map keeps the
                // added-then-removed order.
                Map<Long, GetGroupInfoListTaskMng.GroupEntity> groupEntityMap = new LinkedHashMap<Long, GetGroupInfoListTaskMng.GroupEntity>();
                for (long groupId : updateGroupIdList) {
                    GetGroupInfoListTaskMng.GroupEntity entity = new GetGroupInfoListTaskMng.GroupEntity(
                            groupId, null);
                    groupEntityMap.put(groupId, entity);
                }

                GetGroupInfoListTask getGroupInfoListTask = new GetGroupInfoListTask(UserSession.getUid(), groupEntityMap,
                        new GetGroupInfoListTask.GetGroupInfoInBatchCallback() {
                            @Override
                            public void gotResult(int responseCode, String desc,
                                    Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups) {
                                if (0 == responseCode) {
                                    ContentValues cv = new ContentValues();
                                    switch (opType) {
                                        case 100:
                                            UserEntityStore.getInstance().updateContactInfo(contactInfoMap);
                                            UserEntityStore.getInstance().removeFriends(removedUserIds);
                                            break;
                                        case 101:
                                            UserEntityStore.getInstance().setBlacklisted(addedUserIds, true);
                                            UserEntityStore.getInstance().setBlacklisted(removedUserIds, false);
                                            break;
                                        case 102:
                                            UserEntityStore.getInstance().setNoDisturb(addedUserIds, true);
                                            UserEntityStore.getInstance().setNoDisturb(removedUserIds, false);
                                            cv.put(STRINGS[0], 1);
                                            GroupMemberStore.updateGroups(addedGroupIds, cv);
                                            cv.put(STRINGS[0], 0);
                                            GroupMemberStore.updateGroups(removedGroupIds, cv);
                                            break;
                                        case 103:
                                            cv.put(STRINGS[1], 1);
                                            GroupMemberStore.updateGroups(addedGroupIds, cv);
                                            cv.put(STRINGS[1], 0);
                                            GroupMemberStore.updateGroups(removedGroupIds, cv);
                                            break;
                                    }
                                }
                                // Follows the same counting rule as the user callback and shares
                                // its counter, so only one outcome reaches basicCallback.
                                if (0 != responseCode ? pending.getAndSet(0) > 0 : pending.decrementAndGet() == 0) {
                                    ServerCommandUtils.invokeCallback(basicCallback, responseCode, desc);
                                }
                            }
                        }, false);
                getGroupInfoListTask.execute();
            }
        }
        // Runs on both branches right after the requests are started, so the commands are recorded
        // before any asynchronous result arrives.
        CommandRecordStore.getInstance().addCommands(0L, serverCommands);
    }
}
