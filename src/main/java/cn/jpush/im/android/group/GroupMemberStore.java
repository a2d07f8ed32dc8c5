/*
 * Stores group records in a local database through UserDbHelper and keeps conversations in step
 * after each write. Writes go through toContentValues into a sync or Task-based update or insert.
 * Single-group and multi-group updates and inserts then call notifyGroupChanged, which passes
 * name, member, avatar and no-disturb changes to ConversationManager and NoDisturbHelper, while
 * the bulk reset and unblock methods call their own ConversationManager hooks. Reads run a query
 * and then a read helper that takes one row's columns, parsing member, keeper and silence id sets
 * from JSON text, and closes the cursor. Most public entry points first call
 * ServerCommandUtils.checkState and return false, null or 0 when it fails.
 */
package cn.jpush.im.android.group;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.jpush.im.android.NoDisturbHelper;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.storage.ConversationManager;
import cn.jpush.im.android.tasks.Continuation;
import cn.jpush.im.android.tasks.Task;
import cn.jpush.im.android.utils.FileUtils;
import cn.jpush.im.android.utils.JsonUtils;
import cn.jpush.im.android.utils.Logger;
import cn.jpush.im.android.utils.NumberUtils;
import cn.jpush.im.android.utils.ServerCommandUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class GroupMemberStore {

    /**
     * Shared text table used by index for query, column and log arguments throughout the class;
     * STRINGS[0] is the target of every insert and update call, and STRINGS[3] is the log tag.
     */
    static final String[] STRINGS;

    // strings logged by the continuation of updateGroupAsync
    private static final String[] UPDATE_STRINGS;

    static {
        // Holds fifty entries, and code below reads indices up to 49, so entries must keep their
        // positions.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""};
        // Each entry is decoded into the same index, so STRINGS[i] always corresponds to
        // encoded[i].
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;

        // Three entries, read only by the continuation in updateGroupAsync at indices 0 to 2.
        String[] encodedUpdate = {"", "", ""};
        String[] decodedUpdate = new String[encodedUpdate.length];
        for (int index = 0; index < encodedUpdate.length; index++) {
            decodedUpdate[index] = decodeUpdateString(encodedUpdate[index]);
        }
        UPDATE_STRINGS = decodedUpdate;
    }

    // XOR with a five-char cycling key
    private static String decode(String encoded) {
        // Each char is XORed with a key chosen by its position mod 5; for example, position 6
        // gives 6 % 5 = 1 and key 35. Applying XOR with the same key twice gives back the input.
        // intern makes equal results share one String instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        }
        return new String(chars).intern();
    }

    // same scheme as decode, with the key of the update continuation
    private static String decodeUpdateString(String encoded) {
        // Same loop as decode but with keys 58, 42, 30, 50 and 125; position 7 gives 7 % 5 = 2 and
        // key 30.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Reads the JSON text in column STRINGS[29] of the cursor's current row, so the caller must
     * have already moved to a row. A null result from JsonUtils is returned as is.
     */
    private static Set<Long> readSilenceIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        String gids = cursor.getString(cursor.getColumnIndex(STRINGS[29]));
        return JsonUtils.fromJson(gids, new TypeToken<Set<Long>>() {
        });
    }

    /**
     * Same as readSilenceIds but reads column STRINGS[22]; it also needs a positioned cursor and
     * keeps a null parse result.
     */
    private static Set<Long> readKeeperIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        String gids = cursor.getString(cursor.getColumnIndex(STRINGS[22]));
        return JsonUtils.fromJson(gids, new TypeToken<Set<Long>>() {
        });
    }

    /**
     * Parses column STRINGS[5], the same key notifyGroupChanged watches for member changes.
     */
    private static Set<Long> readMemberIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        String gids = cursor.getString(cursor.getColumnIndex(STRINGS[5]));
        Set<Long> memberIDs = JsonUtils.fromJson(gids, new TypeToken<Set<Long>>() {
        });

        // Unlike the keeper and silence readers, a null parse becomes an empty ordered set, so
        // callers of the member reader get null only when there is no cursor.
        if (memberIDs == null) {
            memberIDs = new LinkedHashSet<Long>();
        }

        return memberIDs;
    }

    /**
     * The existence check runs first, then UpdateOrInsertGroup picks update or insert. Both
     * branches end in a Task, so the returned Task carries a Boolean.
     */
    public static Task<Boolean> saveGroupAsync(final GroupInfoImpl info, boolean updateNoDisturb, boolean updateBlocked) {

        if (info == null) {
            Logger.warn(STRINGS[3], STRINGS[1]);
            return Task.forResult(false);
        }

        final long groupId = info.getGroupID();

        // When checkState fails, existence is taken as false, so the chain goes to the insert
        // path. insertGroupAsync does no state check of its own.
        Task existTask = !ServerCommandUtils.checkState(STRINGS[2]) ? Task.forResult(false)
                : UserDbHelper.queryAsync(STRINGS[4], new String[]{String.valueOf(groupId)})
                .continueWith(new GroupExistsCheck());
        return existTask.continueWithTask(new UpdateOrInsertGroup(info, updateNoDisturb, updateBlocked));
    }

    /**
     * Update path of saveGroupAsync; the two flags decide whether the no-disturb and blocked
     * columns are written.
     */
    static Task updateGroupInfoAsync(GroupInfoImpl info, boolean withNoDisturb, boolean withBlocked) {
        if (info == null) {
            Logger.warn(STRINGS[3], STRINGS[6]);
            return Task.forResult(false);
        }
        return updateGroupAsync(info.getGroupID(), toContentValues(info, withNoDisturb, withBlocked));
    }

    static Task insertGroupAsync(final GroupInfoImpl info) {
        // Both flags are true, so a new row always gets no-disturb and blocked values. The same
        // values object goes to NotifyInsertedGroup, so the notification sees exactly what was
        // written.
        final ContentValues values = toContentValues(info, true, true);
        return UserDbHelper.insertAsync(STRINGS[0], values).continueWith(new NotifyInsertedGroup(info, values));
    }

    /**
     * Columns that readGroupInfo reads under STRINGS[16], [19], [13], [5], [22] and [29] are never
     * put here. An update built from this map therefore keeps their stored values.
     */
    static ContentValues toContentValues(GroupInfoImpl info, boolean isNeedUpdateNoDisturb, boolean isNeedUpdateBlocked) {

        ContentValues values = new ContentValues();
        values.put(STRINGS[10], info.getGroupID());
        values.put(STRINGS[11], info.getGroupName());
        values.put(STRINGS[15], info.getGroupDescription());
        values.put(STRINGS[21], info.getGroupLevel());
        values.put(STRINGS[12], info.getGroupFlag());
        values.put(STRINGS[14], info.getMaxMemberCount());
        values.put(STRINGS[20], info.getAvatar());

        // With the flag false the key is absent: the update leaves that column alone, and
        // notifyGroupChanged skips NoDisturbHelper.refresh. For example, saveGroup passes false
        // for both flags.
        if (isNeedUpdateNoDisturb == true) {
            values.put(STRINGS[18], info.getNoDisturb());
        }

        if (isNeedUpdateBlocked == true) {
            values.put(STRINGS[17], info.isGroupBlocked());
        }

        return values;
    }

    /**
     * Synchronous counterpart of saveGroupAsync without flags. An existing row is updated without
     * the no-disturb and blocked columns, while a new row gets both.
     */
    public static boolean saveGroup(GroupInfoImpl info) {

        if (info == null) {
            Logger.warn(STRINGS[3], STRINGS[1]);
            return false;
        }

        long groupId = info.getGroupID();

        boolean result = false;
        if (isGroupExist(groupId) == true) {// 存在
            if (info == null) {
                Logger.warn(STRINGS[3], STRINGS[6]);
                return false;
            }

			/* 不更新 no_disturb 字段 */
            result = updateGroup(info.getGroupID(), toContentValues(info, false, false));

        } else {// 不存在
            // Success is judged only by a positive row id from insertGroup, which also sends the
            // change notification.
            long rowId = insertGroup(info);
            if (rowId > 0) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * reset no disturb for all the group.
     */
    public static Task<Boolean> resetNoDisturbAsync() {

        // Sets the no-disturb column to 0 for every row matching the STRINGS[42] clause, which
        // takes no arguments.
        if (!ServerCommandUtils.checkState(STRINGS[43])) {
            return Task.forResult(false);
        }

        ContentValues values = new ContentValues();
        values.put(STRINGS[18], 0);
        return UserDbHelper.updateAsync(STRINGS[0], values, STRINGS[42], null).continueWith(new Continuation() {
            @Override
            public Object then(Task t) throws Exception {
                // Unboxes the update result. ConversationManager is told only on success, and no
                // per-group notifyGroupChanged is sent.
                boolean result = (boolean) t.getResult();
                if (result) {
                    ConversationManager.getInstance().onNoDisturbReset();
                }

                return result;
            }
        });
    }

    /**
     * unblock all group .
     */
    public static Task<Boolean> unblockGroupsAsync() {
        // Mirrors resetNoDisturbAsync for the blocked column STRINGS[17], with clause STRINGS[46]
        // and the onGroupsUnblocked hook.
        if (!ServerCommandUtils.checkState(STRINGS[47])) {
            return Task.forResult(false);
        }

        ContentValues values = new ContentValues();
        values.put(STRINGS[17], 0);
        return UserDbHelper.updateAsync(STRINGS[0], values, STRINGS[46], null).continueWith(new Continuation() {
            @Override
            public Object then(Task t) throws Exception {
                boolean result = (boolean) t.getResult();
                if (result) {
                    ConversationManager.getInstance().onGroupsUnblocked();
                }

                return result;
            }
        });
    }

    public static boolean updateGroups(Collection<Long> groupIds, ContentValues values) {
        boolean result = false;
        // A null or empty collection logs and returns false before checkState is consulted.
        if (groupIds == null || groupIds.isEmpty()) {
            Logger.info(STRINGS[3], STRINGS[28]);
            return result;
        }
        if (!ServerCommandUtils.checkState(STRINGS[27])) {
            return result;
        }

        // One update covers all ids through an IN clause on column STRINGS[10] built by
        // NumberUtils. On success, every id in the collection is notified, whether or not it
        // matched a row.
        result = UserDbHelper.update(STRINGS[0], values, NumberUtils.buildInClause(STRINGS[10], groupIds), null);
        if (result) {
            for (Long gid : groupIds) {
                notifyGroupChanged(gid, values);
            }
        }
        return result;
    }

    public static boolean updateGroup(long groupId, ContentValues values) {
        // The state check comes before the null check, so null values with a failed state return
        // false without logging.
        if (!ServerCommandUtils.checkState(STRINGS[27])) {
            return false;
        }

        boolean result = false;
        if (values == null) {
            Logger.warn(STRINGS[3], STRINGS[31]);
        } else {
            // Matches the single row given by the STRINGS[30] clause with the group id as its
            // argument. The cache is notified only when UserDbHelper reports success.
            result = UserDbHelper.update(STRINGS[0], values, STRINGS[30], new String[]{String.valueOf(groupId)});
            if (result) {// need to update the cache information.
                notifyGroupChanged(groupId, values);
            }
        }
        return result;
    }

    public static Task<Boolean> updateGroupAsync(final long groupId, final ContentValues values) {
        if (!ServerCommandUtils.checkState(STRINGS[27])) {
            return Task.forResult(false);
        }
        if (values == null) {
            Logger.warn(STRINGS[3], STRINGS[31]);
            return Task.forResult(false);
        }
        // Same clause as updateGroup. The continuation logs the result with the written values and
        // notifies only on success.
        return UserDbHelper.updateAsync(STRINGS[0], values, STRINGS[30], new String[]{String.valueOf(groupId)})
                .continueWith(new Continuation() {
                    @Override
                    public Object then(Task task) throws Exception {
                        boolean result = (boolean) task.getResult();
                        Logger.debug(UPDATE_STRINGS[1], UPDATE_STRINGS[2] + result + UPDATE_STRINGS[0] + values);
                        if (result) {
                            notifyGroupChanged(groupId, values);
                        }
                        return result;
                    }
                });
    }

    static void notifyGroupChanged(long groupId, ContentValues values) {
        // The title is replaced only by a non-empty new name; a name cleared to empty does not
        // change the title here.
        if (values.containsKey(STRINGS[11]) && !TextUtils.isEmpty(values.getAsString(STRINGS[11]))) {
            Logger.debug(STRINGS[3], STRINGS[33]);
            ConversationManager.getInstance().updateTitle(ConversationType.group, String.valueOf(groupId), "",
                    values.getAsString(STRINGS[11]));
        }

        // When the member list changes, the group is read back from the database. The title is
        // rebuilt from member names only if the stored group has no name, a conversation exists,
        // and its title is empty, equals the target id, or the group has at most 5 members. For
        // example, an unnamed 8-member group titled with its id is retitled, but one with a custom
        // title is kept.
        if (values.containsKey(STRINGS[5])) {
            GroupInfo targetInfo = getGroupInfo(groupId);
            Conversation conv = ConversationManager.getInstance().getGroupConversation(groupId);
            if ((targetInfo != null && TextUtils.isEmpty(targetInfo.getGroupName()) && conv != null) && (
                    TextUtils.isEmpty(conv.getTitle()) || conv.getTitle().equalsIgnoreCase(conv.getTargetId()) ||
                            targetInfo.getGroupMembers().size() <= 5)) {
                Logger.debug(STRINGS[3], STRINGS[32]);
                ConversationManager.getInstance().updateTitle(ConversationType.group, String.valueOf(groupId), "",
                        getGroupDisplayName(groupId, conv.getTitle()));

            }
        }

        // The stored avatar value is turned into a local path with FileUtils before it reaches the
        // conversation.
        if (values.containsKey(STRINGS[20])) {
            ConversationManager.getInstance().updateAvatar(ConversationType.group, String.valueOf(groupId), "",
                    FileUtils.getAvatarPath(values.getAsString(STRINGS[20])));
        }

        // Set only when toContentValues was called with the no-disturb flag, or by other callers
        // that include that key.
        if (values.containsKey(STRINGS[18])) {
            NoDisturbHelper.refresh();
        }

        // all conversation update
        ConversationManager.getInstance().onGroupInfoChanged(groupId, values);
    }

    /**
     * Returns null when the state check fails or no row matches.
     */
    public static GroupInfoImpl getGroupInfo(long groupId) {
        if (!ServerCommandUtils.checkState(STRINGS[40])) {
            return null;
        }

        Cursor cursor = UserDbHelper.query(STRINGS[41], new String[]{String.valueOf(groupId)});
        return readGroupInfo(cursor);
    }

    /**
     * Returns null, not an empty list, when the state check fails or the query returns no rows.
     */
    public static List<Long> getAllGroupIds() {
        if (!ServerCommandUtils.checkState(STRINGS[7])) {
            return null;
        }

        Cursor cursor = UserDbHelper.query(STRINGS[8], null);
        return readGroupIds(cursor);
    }

    /**
     * Returns null when the state fails or no row exists; otherwise it returns the first row's
     * parsed keeper set, which may itself be null.
     */
    public static Set<Long> getKeeperIds(long groupId) {
        if (!ServerCommandUtils.checkState(STRINGS[45])) {
            return null;
        }

        Cursor cursor = UserDbHelper.query(STRINGS[44], new String[]{String.valueOf(groupId)});
        return readFirstKeeperIds(cursor);
    }

    public static Set<Long> getSilenceIds(long groupId) {
        if (!ServerCommandUtils.checkState(STRINGS[23])) {
            return null;
        }

        Cursor cursor = UserDbHelper.query(STRINGS[24], new String[]{String.valueOf(groupId)});
        return readFirstSilenceIds(cursor);
    }

    /**
     * Returns null on a failed state check or a missing row. A row with no parsable members yields
     * an empty set.
     */
    public static Set<Long> getMemberIds(long groupId) {
        if (!ServerCommandUtils.checkState(STRINGS[49])) {
            return null;
        }

        Cursor cursor = UserDbHelper.query(STRINGS[48], new String[]{String.valueOf(groupId)});
        return readFirstMemberIds(cursor);
    }

    /**
     * Returns 0 both on a failed state check and on a missing row. It shares the STRINGS[37] state
     * key with queryInt.
     */
    public static long getOwnerId(long groupId) {
        if (!ServerCommandUtils.checkState(STRINGS[37])) {
            return 0;
        }

        Cursor cursor = UserDbHelper.query(STRINGS[39], new String[]{String.valueOf(groupId)});
        return readFirstOwnerId(cursor);
    }

    public static boolean isGroupExist(long groupId) {
        if (!ServerCommandUtils.checkState(STRINGS[9])) {
            return false;
        }

        // Uses the same STRINGS[4] query as the existence check in saveGroupAsync, so the sync and
        // async save paths decide existence alike.
        Cursor cursor = UserDbHelper.query(STRINGS[4], new String[]{String.valueOf(groupId)});
        return checkExistCount(cursor);
    }

    public static int queryInt(long groupId, String key) {
        if (!ServerCommandUtils.checkState(STRINGS[37])) {
            return 0;
        }

        // The query text is STRINGS[38] + key + STRINGS[36], and readInt fetches the column by the
        // same key, so key must be the name the result column carries. A missing row gives 0, the
        // same as a stored 0.
        Cursor cursor = UserDbHelper.query(STRINGS[38] + key + STRINGS[36], new String[]{String.valueOf(groupId)});
        return readInt(cursor, key);
    }

    /**
     * Reads the first row only and closes the cursor on every branch, including null-free empty
     * results.
     */
    private static int readInt(Cursor cursor, String key) {
        int value = 0;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToNext()) {
                    value = cursor.getInt(cursor.getColumnIndex(key));
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }

        return value;
    }

    public static String getGroupDisplayName(long groupId, String defaultName) {
        StringBuilder sbTitle = new StringBuilder();
        Collection<Long> allMemberId = getMemberIds(groupId);
        // with more than 5 members only the first 5 are used
        if (allMemberId != null && allMemberId.size() > 5) {
            Long[] memIds = new Long[allMemberId.size()];
            allMemberId.toArray(memIds);
            allMemberId = Arrays.asList(Arrays.copyOf(memIds, 5));
        }
        List<UserEntity> list = UserEntityStore.getInstance().getUsers(allMemberId);

        // If any member fails to resolve to a user, the whole list is dropped for the fallback, so
        // no partial name list is produced. The fallback is defaultName if it is not empty,
        // otherwise the group id's digits.
        if (list != null && !list.isEmpty() && !list.contains(null)) {
            Iterator<UserEntity> it = list.iterator();
            while (it.hasNext()) {
                UserEntity info = it.next();
                sbTitle.append(info.getDisplayName(true));
                if (it.hasNext()) {
                    sbTitle.append("");
                }
            }
        } else {
            if (!TextUtils.isEmpty(defaultName)) {
                Logger.debug(STRINGS[3], STRINGS[26]);
                sbTitle.append(defaultName);
            } else {
                Logger.debug(STRINGS[3], STRINGS[25]);
                sbTitle.append(groupId);
            }
        }
        return sbTitle.toString();
    }

    /**
     * Keeps the count column STRINGS[35] from the last row read, and the group exists when that
     * count is above 0. A null or empty cursor leaves the count at 0, which gives false.
     */
    static boolean checkExistCount(Cursor cursor) {
        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex(STRINGS[35]));
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }

        Logger.info(STRINGS[3], STRINGS[34] + count);
        return count > 0;
    }

    /**
     * Returns null for a null or empty cursor; otherwise it returns every row's id from column
     * STRINGS[10] in cursor order.
     */
    private static List<Long> readGroupIds(Cursor cursor) {
        List<Long> groupsIds = null;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                groupsIds = new ArrayList<Long>();
                while (cursor.moveToNext()) {
                    long groupId = cursor.getLong(cursor.getColumnIndex(STRINGS[10]));
                    groupsIds.add(groupId);
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupsIds;
    }

    private static GroupInfoImpl readGroupInfo(Cursor cursor) {
        GroupInfoImpl info = null;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                // Only the first row is used. The three id-set readers read from this same cursor
                // position, so they must run before the finally block closes it.
                if (cursor.moveToNext() && cursor != null) {
                    info = new GroupInfoImpl();
                    info.setId(cursor.getInt(cursor.getColumnIndex(STRINGS[16])));
                    info.setGroupID(cursor.getLong(cursor.getColumnIndex(STRINGS[10])));
                    info.setGroupOwner(cursor.getString(cursor.getColumnIndex(STRINGS[19])));
                    info.setGroupName(cursor.getString(cursor.getColumnIndex(STRINGS[11])));
                    info.setGroupDescription(cursor.getString(cursor.getColumnIndex(STRINGS[15])));
                    info.setGroupLevel(cursor.getInt(cursor.getColumnIndex(STRINGS[21])));
                    info.setGroupFlag(cursor.getInt(cursor.getColumnIndex(STRINGS[12])));
                    info.setOwnerId(cursor.getLong(cursor.getColumnIndex(STRINGS[13])));
                    info.setNoDisturbValue(cursor.getInt(cursor.getColumnIndex(STRINGS[18])));
                    info.setMaxMemberCount(cursor.getInt(cursor.getColumnIndex(STRINGS[14])));
                    info.setGroupBlocked(cursor.getInt(cursor.getColumnIndex(STRINGS[17])));
                    info.setGroupMemberIds(readMemberIds(cursor));
                    info.setKeeperIds(readKeeperIds(cursor));
                    info.setSilenceIds(readSilenceIds(cursor));
                    info.setAvatar(cursor.getString(cursor.getColumnIndex(STRINGS[20])));
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }

        return info;
    }

    /**
     * The return inside the loop reads only the first row. The finally block still closes the
     * cursor after that row is parsed.
     */
    private static Set<Long> readFirstMemberIds(Cursor cursor) {
        Set<Long> result = null;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    result = readMemberIds(cursor);
                    return result;
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same first-row pattern as readFirstMemberIds, but a null keeper parse is returned as null.
     */
    private static Set<Long> readFirstKeeperIds(Cursor cursor) {
        Set<Long> result = null;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    result = readKeeperIds(cursor);
                    return result;
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same first-row pattern, with silence ids taken from column STRINGS[29].
     */
    private static Set<Long> readFirstSilenceIds(Cursor cursor) {
        Set<Long> result = null;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    result = readSilenceIds(cursor);
                    return result;
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * First row's owner id from column STRINGS[13]; 0 when there is no row.
     */
    private static long readFirstOwnerId(Cursor cursor) {
        long result = 0;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    result = cursor.getLong(cursor.getColumnIndex(STRINGS[13]));
                    return result;
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Synchronous insert with no state check that writes both flagged columns. It notifies only
     * when the returned row id is positive and gives that id back unchanged.
     */
    public static long insertGroup(GroupInfoImpl info) {
        ContentValues values = toContentValues(info, true, true);
        long id = UserDbHelper.insert(STRINGS[0], values);
        if (id > 0) {
            notifyGroupChanged(info.getGroupID(), values);
        }
        return id;
    }

    /**
     * Turns the Cursor result of the existence query into a Boolean; checkExistCount closes the
     * cursor.
     */
    private static final class GroupExistsCheck implements Continuation {

        @Override
        public Object then(Task task) throws Exception {
            return checkExistCount((Cursor) task.getResult());
        }
    }

    /**
     * Carries saveGroupAsync's arguments into the continuation that runs after the existence
     * check.
     */
    private static final class UpdateOrInsertGroup implements Continuation {
        final GroupInfoImpl info;
        final boolean withNoDisturb;
        final boolean withBlocked;

        UpdateOrInsertGroup(GroupInfoImpl info, boolean withNoDisturb, boolean withBlocked) {
            this.info = info;
            this.withNoDisturb = withNoDisturb;
            this.withBlocked = withBlocked;
        }

        @Override
        public Object then(Task task) throws Exception {

            // An existing row gets an update that follows the caller's flags; a missing row goes
            // to an insert, which writes both flagged columns regardless.
            if ((Boolean) task.getResult()) {
                return updateGroupInfoAsync(info, withNoDisturb, withBlocked);
            } else {
                // InsertSucceeded turns the row id into a Boolean, so both branches give the chain
                // a Boolean result.
                return insertGroupAsync(info).continueWith(new InsertSucceeded());
            }
        }
    }

    private static final class InsertSucceeded implements Continuation {

        @Override
        public Object then(Task task) throws Exception {
            // A row id above 0 counts as success; for example, an id of 12 gives true and an id of
            // 0 gives false.
            return ((Long) task.getResult()) > 0;
        }
    }

    /**
     * Notifies after an async insert and passes the row id on unchanged so that InsertSucceeded
     * can test it.
     */
    private static final class NotifyInsertedGroup implements Continuation {
        final GroupInfoImpl info;
        final ContentValues values;

        NotifyInsertedGroup(GroupInfoImpl info, ContentValues values) {
            this.info = info;
            this.values = values;
        }

        @Override
        public Object then(Task task) throws Exception {
            Long id = (Long) task.getResult();
            // The Long is auto-unboxed for the comparison, and notification happens only for a
            // positive id.
            if (id > 0) {
                notifyGroupChanged(info.getGroupID(), values);
            }
            return id;
        }
    }
}
