/*
 * Keeps a local SQLite table of user records in step with UserEntity objects and with what single
 * conversations show for each user. Writes build ContentValues through buildValues and, once the
 * database reports success, hand them to notifyUserChanged, which updates the conversation title,
 * avatar and stored user info, the no-disturb state and UserInfoLoader. Reads go through small
 * cursor helpers that close the cursor and fall back to 0, an empty string, null or an empty
 * collection when nothing matches. Most operations first ask ServerCommandUtils.checkState with a
 * key from the strings table and return their default when it reports false. saveUser and
 * saveOrUpdateUser choose between insert and update by counting rows that match user name plus app
 * key, and the Task-based methods chain continuations so notification only follows a finished
 * write.
 */
package cn.jpush.im.android.group;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.NoDisturbHelper;
import cn.jpush.im.android.tasks.Continuation;
import cn.jpush.im.android.tasks.Task;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.storage.ConversationManager;
import cn.jpush.im.android.utils.Logger;
import cn.jpush.im.android.utils.NumberUtils;
import cn.jpush.im.android.utils.ServerCommandUtils;
import cn.jpush.im.android.utils.UserInfoLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static members; every table name, column name, selection fragment, state key and log
 * text below is an index into strings, so the order of that table is part of the contract of every
 * method.
 */
public final class UserTable {
   /**
    * Filled once by the static initializer with 43 entries; inserting or reordering an entry
    * shifts every index used below.
    */
   private final static String[] strings;
   // 解码下方使用的字符串表
   static {
      String s = "";
      int i = -1;
      String[] strs = new String[43];
      int j = 0;
      // s is the current text to transform, i picks the next switch branch and j is the next free
      // slot in strs.
      outer:
      while (true) {
         boolean check;
         char[] chars = s.toCharArray();
         int n = 0, m = chars.length;
         // For a one-character string check starts false, so the first pass skips the bound test
         // and always handles index 0; after that check is true and the inner loop stops once n
         // reaches m.
         if (m == 1) check = false;
         else check = true;
         while (true) {
            if (check) {
               if (m <= n) break;
            }
            char c = chars[n];
            // The XOR key repeats every five characters: positions 0, 1, 2, 3, 4 use 79, 11, 12,
            // 4, 11; position 7 gives 7 % 5 = 2 and is XORed with 12.
            switch (n % 5) {
               case 0: c = (char) (c ^ 79); break;
               case 1: c = (char) (c ^ 11); break;
               case 2: c = (char) (c ^ 12); break;
               case 3: c = (char) (c ^ 4); break;
               default: c = (char) (c ^ 11); break;
            }
            chars[n] = c;
            n++;
            check = true;
         }
         // Interning makes equal entries share one instance, so entries can also be compared by
         // reference.
         s = new String(chars).intern();
         // i starts at -1, so the first pass takes the default branch, fills slot 0 and sets i to
         // 0; cases 0 to 40 fill slots 1 to 41 and case 41 fills slot 42, publishes the array and
         // leaves the outer loop, giving 43 entries to match the array size.
         switch (i) {
         case 0: strs[j++] = s; s = ""; i = 1; continue;
         case 1: strs[j++] = s; s = ""; i = 2; continue;
         case 2: strs[j++] = s; s = ""; i = 3; continue;
         case 3: strs[j++] = s; s = ""; i = 4; continue;
         case 4: strs[j++] = s; s = ""; i = 5; continue;
         case 5: strs[j++] = s; s = ""; i = 6; continue;
         case 6: strs[j++] = s; s = ""; i = 7; continue;
         case 7: strs[j++] = s; s = ""; i = 8; continue;
         case 8: strs[j++] = s; s = ""; i = 9; continue;
         case 9: strs[j++] = s; s = ""; i = 10; continue;
         case 10: strs[j++] = s; s = ""; i = 11; continue;
         case 11: strs[j++] = s; s = ""; i = 12; continue;
         case 12: strs[j++] = s; s = ""; i = 13; continue;
         case 13: strs[j++] = s; s = ""; i = 14; continue;
         case 14: strs[j++] = s; s = ""; i = 15; continue;
         case 15: strs[j++] = s; s = ""; i = 16; continue;
         case 16: strs[j++] = s; s = ""; i = 17; continue;
         case 17: strs[j++] = s; s = ""; i = 18; continue;
         case 18: strs[j++] = s; s = ""; i = 19; continue;
         case 19: strs[j++] = s; s = ""; i = 20; continue;
         case 20: strs[j++] = s; s = ""; i = 21; continue;
         case 21: strs[j++] = s; s = ""; i = 22; continue;
         case 22: strs[j++] = s; s = ""; i = 23; continue;
         case 23: strs[j++] = s; s = ""; i = 24; continue;
         case 24: strs[j++] = s; s = ""; i = 25; continue;
         case 25: strs[j++] = s; s = ""; i = 26; continue;
         case 26: strs[j++] = s; s = ""; i = 27; continue;
         case 27: strs[j++] = s; s = ""; i = 28; continue;
         case 28: strs[j++] = s; s = ""; i = 29; continue;
         case 29: strs[j++] = s; s = ""; i = 30; continue;
         case 30: strs[j++] = s; s = ""; i = 31; continue;
         case 31: strs[j++] = s; s = ""; i = 32; continue;
         case 32: strs[j++] = s; s = ""; i = 33; continue;
         case 33: strs[j++] = s; s = ""; i = 34; continue;
         case 34: strs[j++] = s; s = ""; i = 35; continue;
         case 35: strs[j++] = s; s = ""; i = 36; continue;
         case 36: strs[j++] = s; s = ""; i = 37; continue;
         case 37: strs[j++] = s; s = ""; i = 38; continue;
         case 38: strs[j++] = s; s = ""; i = 39; continue;
         case 39: strs[j++] = s; s = ""; i = 40; continue;
         case 40: strs[j++] = s; s = ""; i = 41; continue;
         case 41: strs[j++] = s; strings = strs; break outer;
         default: strs[j++] = s; s = ""; i = 0; continue;
         }
      }
   }
   
    /**
     * Works on the database handle passed in rather than on UserDbHelper; it reads the column that
     * buildValues fills from getUserID, on rows whose strings[5] column (filled from getUserName)
     * equals key. It returns 0 when the state check fails, the cursor is null or empty, and reads
     * only the first row.
     */
    static long queryUserId(SQLiteDatabase db, String key) {
        if (!ServerCommandUtils.checkState(strings[8])) {
            return 0;
        }
        String cols[] = {strings[1]};
        String selection = NumberUtils.buildSelection(new String[]{strings[5]});
        String args[] = {key};
        Cursor cursor = db.query(strings[0], cols, selection, args, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return 0;
        } else {
            try {
                long id = 0;
                if (cursor.moveToNext()) {
                    id = cursor.getLong(cursor.getColumnIndex(strings[1]));
                }
                return id;
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Passes strings[1] as the selection prefix, to which queryIntColumn appends strings[3], with
     * the ID as its only bind argument; unlike most reads there is no state check, and a missing
     * row yields 0.
     */
    static int queryBlacklist(long id) {
        return queryIntColumn(strings[1], new String[]{String.valueOf(id)}, strings[18]);
    }

    /**
     * Same lookup as queryBlacklist on the column that buildValues fills from getNoDisturb; 0 when
     * no row matches.
     */
    static int queryNoDisturb(long id) {
        return queryIntColumn(strings[1], new String[]{String.valueOf(id)}, strings[23]);
    }

    /**
     * Returns the empty string from readStringColumn when no row matches, so callers cannot tell a
     * missing user from one without a note name by the result alone.
     */
    static String queryNoteName(long id) {
        return queryStringColumn(strings[1], new String[]{String.valueOf(id)}, strings[21]);
    }

    static String queryNoteText(long id) {
        return queryStringColumn(strings[1], new String[]{String.valueOf(id)}, strings[17]);
    }

    /**
     * Reads the column buildValues stores as 1 for a friend and 0 otherwise; a missing row also
     * gives 0.
     */
    static int queryFriendFlag(long id) {
        return queryIntColumn(strings[1], new String[]{String.valueOf(id)}, strings[4]);
    }

    /**
     * Returns null when the state check fails; otherwise always a two-element array of user name
     * then app key, both null when no row has this ID.
     */
    static String[] queryNameAndKey(long userId) {
        String nameAndKey[] = null;
        if (ServerCommandUtils.checkState(strings[39])) {
            Cursor cursor = UserDbHelper.query(strings[0], new String[]{strings[5], strings[6]},
                    NumberUtils.buildSelection(new String[]{strings[1]}), new String[]{String.valueOf(userId)},
                    null, null);
            nameAndKey = readNameAndKey(cursor);
        }
        return nameAndKey;
    }

    /**
     * Matches on user name and app key together, binding them in that order; 0 when gated off or
     * unmatched.
     */
    static long queryUserIdByKey(String userName, String appKey) {
        long id = 0;
        if (ServerCommandUtils.checkState(strings[7])) {
            Cursor cursor = UserDbHelper.query(strings[0], new String[]{strings[1]},
                    NumberUtils.buildSelection(new String[]{strings[5], strings[6]}), new String[]{userName, appKey},
                    null, null);
            id = readUserId(cursor);
        }
        return id;
    }

    /**
     * Builds values with all three optional groups so a new row starts with blacklist, no-disturb
     * and friend or note data; a result above 0 is the new row ID and is the only case that
     * triggers notification, and the original task is returned so callers still see that ID.
     */
    protected static Task<Long> insertUser(final UserEntity user) {
        final ContentValues contentValues = buildValues(user, true, true, true);
        return UserDbHelper.insertAsync(strings[0], contentValues).continueWithTask(new Continuation<Long, Task<Long>>() {
            @Override
            public Task<Long> then(Task<Long> task) throws Exception {
                if (task.getResult() > 0) {
                    notifyUserChanged(user, contentValues);
                }
                return task;
            }
        });
    }

    /**
     * A null user logs and resolves to false without touching the database; otherwise gender is
     * normalized before any write so the stored gender text and the enum agree.
     */
    public static Task<Boolean> saveUser(final UserEntity user) {
        if (user == null) {
            Logger.error(strings[10], strings[42]);
            return Task.forResult(false);
        }
        normalizeGender(user);
        final String userName = user.getUserName();
        final String appKey = user.getAppKey();

        // Starts as false, so when the state check fails the chain below falls through to an
        // insert.
        Task<Boolean> task = Task.forResult(false);
        if (ServerCommandUtils.checkState(strings[37])) {
            // strings[38] is put in front of the name and app key selection and run as a raw
            // query; existsInCursor then reads a count from the strings[31] column of the result.
            String selection = strings[38] + NumberUtils.buildSelection(new String[]{strings[5], strings[6]});
            task = UserDbHelper.rawQueryAsync(selection, new String[]{userName, appKey}).continueWith(new Continuation<Cursor, Boolean>() {
                @Override
                public Boolean then(Task<Cursor> task) throws Exception {
                    Cursor cursor = task.getResult();
                    return existsInCursor(cursor);
                }
            });
        }
        // Runs after the existence check; an existing row is updated with every optional group and
        // notification on, otherwise the user is inserted.
        return task.continueWithTask(new Continuation<Boolean, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(Task<Boolean> task) throws Exception {
                //本地已存在则更新，否则插入
                if (task.getResult()) {
                    return updateUser(user, true, true, true, true);
                }
                // Maps the inserted row ID to a boolean: any ID above 0 counts as success, 0 or
                // less as failure.
                return insertUser(user).continueWith(new Continuation<Long, Boolean>() {
                    @Override
                    public Boolean then(Task<Long> task) throws Exception {
                        return task.getResult() > 0L;
                    }
                });
            }
        });
    }

    /**
     * Reads the strings[31] column of each row and keeps the last value; true only when that value
     * is above 0, so a null or empty cursor gives false, and the cursor is closed on every path.
     */
    private static boolean existsInCursor(Cursor cursor) {
        int count = 0;
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
        } else {
            try {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex(strings[31]));
                }
            } finally {
                cursor.close();
            }
        }
        return count > 0;
    }

    /**
     * Blocking counterpart of saveUser. An insert always writes all optional groups and always
     * notifies, whatever notify says; an update writes only the groups whose flags are true and
     * notifies only when notify is true. Returns true when the insert gives an ID above 0 or the
     * update reports success.
     */
    static boolean saveOrUpdateUser(UserEntity user, boolean notify, boolean needUpdateBlackList,
                                    boolean needUpdateNoDisturb, boolean needUpdateFansAndStar) {
        boolean result = false;
        if (user == null) {
            Logger.error(strings[10], strings[36]);
            return result;
        }
        normalizeGender(user);

        String userName = user.getUserName();
        String appKey = user.getAppKey();
        boolean userExisted = false;
        // If the state check fails userExisted stays false and the method takes the insert path.
        if (ServerCommandUtils.checkState(strings[37])) {
            String selection = strings[38] + NumberUtils.buildSelection(new String[]{strings[5], strings[6]});
            Cursor cursor = UserDbHelper.rawQuery(selection, new String[]{userName, appKey});
            userExisted = existsInCursor(cursor);
        } //判断是否本地没有，以便决定insert还是update

        if (!userExisted) {
            ContentValues contentValues = buildValues(user, true, true, true);
            long nid = UserDbHelper.insert(strings[0], contentValues);
            if (nid > 0L) {
                notifyUserChanged(user, contentValues);
            }
            if (nid > 0L) {
                result = true;
            }
            return result;
        }

        // The update is keyed by user name and app key, not by user ID.
        if (ServerCommandUtils.checkState(strings[2]) && user != null) {
            ContentValues contentValues = buildValues(user, needUpdateBlackList, needUpdateNoDisturb, needUpdateFansAndStar);
            result = UserDbHelper.update(strings[0], contentValues,
                    NumberUtils.buildSelection(new String[]{strings[5], strings[6]}),
                    new String[]{user.getUserName(), user.getAppKey()});
            if (result && notify) {
                notifyUserChanged(user, contentValues);
            }
        }

        return result;
    }

    /**
     * Always writes identity and profile columns; each flag adds one optional group. A group left
     * out is absent from the ContentValues, so an update leaves those stored columns unchanged:
     * with needUpdateBlackList false the stored blacklist value survives. The friend flag is
     * stored as 1 or 0, which readUser turns back into a boolean with == 1.
     */
    private static ContentValues buildValues(UserEntity user, boolean needUpdateBlackList, boolean needUpdateNoDisturb, boolean needUpdateFansAndStar){
        ContentValues contentValues = new ContentValues();
        contentValues.put(strings[1], user.getUserID());
        contentValues.put(strings[5], user.getUserName());
        contentValues.put(strings[22], user.getNickname());
        contentValues.put(strings[20], user.getSignature());
        contentValues.put(strings[14], user.getGenderString());
        contentValues.put(strings[25], user.getBirthdayString());
        contentValues.put(strings[9], user.getRegion());
        contentValues.put(strings[16], user.getAvatar());
        contentValues.put(strings[6], user.getAppKey());
        contentValues.put(strings[24], user.getStar());
        contentValues.put(strings[11], user.getAddress());
        contentValues.put(strings[15], user.getmTime());
        contentValues.put(strings[12], user.getExtrasString());
        if(needUpdateBlackList){
            contentValues.put(strings[18], user.getBlacklist());
        }
        if(needUpdateNoDisturb) {
            contentValues.put(strings[23], user.getNoDisturb());
        }
        if(needUpdateFansAndStar) {
            contentValues.put(strings[4], user.isFriend() ? 1 : 0);
            contentValues.put(strings[21], user.getNotename());
            contentValues.put(strings[17], user.getNoteText());
        }
        return contentValues;
    }

    /**
     * Applies one ContentValues to every row whose ID is in ids through an IN clause with no bind
     * arguments; a null or empty collection resolves false without touching the database. On
     * success each ID is notified with the entity cached in UserEntityStore, and notifyUserChanged
     * skips IDs whose lookup returns null.
     */
    static Task<Boolean> updateUsers(final Collection<Long> ids, final ContentValues contentValues){
        Task<Boolean> task = Task.forResult(false);
        if(ServerCommandUtils.checkState(strings[2])){
            if(ids == null || ids.isEmpty()){
                return task;
            }
            final String selection = NumberUtils.buildInClause(strings[1], ids);
            task = UserDbHelper.updateAsync(strings[0], contentValues, selection, null).continueWith(new Continuation<Boolean, Boolean>() {
                @Override
                public Boolean then(Task<Boolean> task) throws Exception {
                    if(task.getResult()){
                        for(long id : ids){
                            UserEntity user = UserEntityStore.getInstance().getUser(id);
                            notifyUserChanged(user, contentValues);
                        }
                    }
                    return task.getResult();
                }
            });
        }
        return task;
    }

    /**
     * Single-row version of updateUsers, binding serverId as text; notification uses the cached
     * entity and is skipped inside notifyUserChanged when it is null.
     */
    static Task<Boolean> updateById(final ContentValues contentValues, final long serverId) {
        Task<Boolean> task = Task.forResult(false);
        if (ServerCommandUtils.checkState(strings[2])) {
            final String selection = NumberUtils.buildSelection(new String[]{strings[1]});
            final String args[] = {String.valueOf(serverId)};
            task = UserDbHelper.updateAsync(strings[0], contentValues, selection, args).continueWith(new Continuation<Boolean, Boolean>() {
                @Override
                public Boolean then(Task<Boolean> task) throws Exception {
                    boolean result = task.getResult();
                    if (result) {
                        UserEntity user = UserEntityStore.getInstance().getUser(serverId);
                        notifyUserChanged(user, contentValues);
                    }
                    return result;
                }
            });
        }
        return task;
    }

    /**
     * Matches rows by user name and app key; a null user or a failed state check resolves false.
     * notify only controls the callback, not the write.
     */
    protected static Task<Boolean> updateUser(final UserEntity user, final boolean notify, boolean needUpdateBlackList,
                                            boolean needUpdateNoDisturb, boolean needUpdateFansAndStar) {
        Task<Boolean> task = Task.forResult(false);
        if (ServerCommandUtils.checkState(strings[2]) && user != null) {
            final ContentValues contentValues = buildValues(user, needUpdateBlackList, needUpdateNoDisturb, needUpdateFansAndStar);
            String selection = NumberUtils.buildSelection(new String[]{strings[5], strings[6]});
            String args[] = {user.getUserName(), user.getAppKey()};
            task = UserDbHelper.updateAsync(strings[0], contentValues, selection, args).continueWith(new Continuation<Boolean, Boolean>() {
                @Override
                public Boolean then(Task<Boolean> task) throws Exception {
                    boolean result = task.getResult();
                    if (result && notify) {

                        notifyUserChanged(user, contentValues);
                    }
                    return result;
                }
            });
        }
        return task;
    }

    /**
     * Selects every column for one ID; when the state check fails the cursor stays null and
     * readFirstUser returns null.
     */
    protected static UserEntity loadUser(long serverId) {
        String selection = NumberUtils.buildSelection(new String[]{strings[1]});
        String args[] = {String.valueOf(serverId)};
        Cursor cursor = null;

        if (ServerCommandUtils.checkState(strings[37])) {
            cursor = UserDbHelper.query(strings[0], null, selection, args, null, null);
        }
        return readFirstUser(cursor);
    }

    /**
     * Fills the caller's map in place: its keys choose the rows and each row read replaces the
     * value under its ID, while keys with no row keep their old value.
     */
    static void loadUsers(Map<Long, UserEntity> toMap) {
        if (!ServerCommandUtils.checkState(strings[33])) {
            return;
        }
        Set<Long> ids = toMap.keySet();
        String selection = NumberUtils.buildInClause(strings[1], ids);
        // An empty IN clause, such as from an empty map, becomes null and leads to the early
        // return below, so no raw query runs without a condition.
        if (TextUtils.isEmpty(selection)) {
            Logger.debug(strings[10], strings[32]);
            selection = null;
        } else {
            // strings[34] is put in front of the IN clause so the result can go straight to
            // rawQuery.
            selection = strings[34] + selection;
        }
        if (selection == null) {
            Logger.warn(strings[10], strings[35]);
            return;
        }

        Cursor cursor = UserDbHelper.rawQuery(selection, null);
        readUsersInto(cursor, toMap);
    }

    /**
     * Returns null when the state check fails, otherwise a list that may be empty; strings[41] is
     * the whole selection, with no bind arguments.
     */
    static List<UserInfo> loadAllUsers() {
        List<UserInfo> list = null;

        if (ServerCommandUtils.checkState(strings[40])) {
            Cursor cursor = UserDbHelper.query(strings[0], null, strings[41], null, null, null);
            list = readUserList(cursor);
        }
        return list;
    }

    /**
     * Maps the row the cursor is already on to a new entity without moving the cursor, so callers
     * must position it first.
     */
    private static UserEntity readUser(Cursor rawData) {
        if (rawData == null) {
            return null;
        }
        UserEntity user = new UserEntity();
        user.setUserID(rawData.getLong(rawData.getColumnIndex(strings[1])));
        user.setUserName(rawData.getString(rawData.getColumnIndex(strings[5])));
        user.setNickname(rawData.getString(rawData.getColumnIndex(strings[22])));
        user.setNotename(rawData.getString(rawData.getColumnIndex(strings[21])));
        user.setNoteText(rawData.getString(rawData.getColumnIndex(strings[17])));
        user.setSignature(rawData.getString(rawData.getColumnIndex(strings[20])));
        user.setBirthdayString(rawData.getString(rawData.getColumnIndex(strings[25])));
        user.setRegion(rawData.getString(rawData.getColumnIndex(strings[9])));
        user.setAddress(rawData.getString(rawData.getColumnIndex(strings[11])));
        user.setStar(rawData.getInt(rawData.getColumnIndex(strings[24])));
        user.setBlacklist(rawData.getInt(rawData.getColumnIndex(strings[18])));
        user.setNoDisturb(rawData.getInt(rawData.getColumnIndex(strings[23])));
        // The gender text is read here but applied after the friend flag and extras, then turned
        // into the enum by normalizeGender.
        String gender = rawData.getString(rawData.getColumnIndex(strings[14]));
        user.setFriend(rawData.getInt(rawData.getColumnIndex(strings[4])) == 1);
        user.setExtrasString(rawData.getString(rawData.getColumnIndex(strings[12])));
        user.setGenderString(gender);
        normalizeGender(user);
        user.setAvatar(rawData.getString(rawData.getColumnIndex(strings[16])));
        user.setmTime(rawData.getInt(rawData.getColumnIndex(strings[15])));

        String appKey = rawData.getString(rawData.getColumnIndex(strings[6]));
        // A row with an empty app key gets the app's own key from JCoreInterface on the returned
        // entity, whatever the state check below says.
        if (TextUtils.isEmpty(appKey)) {
            appKey = JCoreInterface.getAppKey();
            user.setAppKey(appKey);
            String userName = user.getUserName();
            // When the state check passes and the user name is known, the key is also written back
            // to the database.
            if (ServerCommandUtils.checkState(strings[13])) {
                if (userName == null) {
                    Logger.error(strings[10], strings[19]);
                    Task.forResult(false);
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put(strings[6], JCoreInterface.getAppKey());
                    String selection = NumberUtils.buildSelection(new String[]{strings[5]});
                    String args[] = {userName};
                    // The write is started but not awaited and its result is ignored; rows are
                    // matched by user name alone, so every row with that name gets the key.
                    UserDbHelper.updateAsync(strings[0], cv, selection, args);
                }
                return user;
            }
            Task.forResult(false);
            return user;
        }
        user.setAppKey(appKey);
        return user;
    }

    /**
     * Sets the Gender enum from the stored text; text that matches none of the branches leaves the
     * enum as it was. equals is called on the text, so getGenderString must not return null here.
     */
    private static void normalizeGender(UserEntity userEntity) {
        String newGender = userEntity.getGenderString();
        if (newGender.equals("")) {
            userEntity.setGender(UserInfo.Gender.unknown);
        } else if (newGender.equals("")) {
            userEntity.setGender(UserInfo.Gender.male);
        } else if (newGender.equals("")) {
            userEntity.setGender(UserInfo.Gender.female);
        }

    }

    /**
     * Walks every row and keeps the entity of the last one, so with several matching rows the last
     * wins; a null or empty cursor gives null.
     */
    private static UserEntity readFirstUser(Cursor cursor) {
        UserEntity entry = null;
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
        } else {
            try {
                while (cursor.moveToNext()) {
                    entry = readUser(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return entry;
    }

    /**
     * Rows are keyed by user ID, so duplicate IDs overwrite earlier entries in the map.
     */
    private static void readUsersInto(Cursor cursor, Map<Long, UserEntity> toMap) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
        } else {
            try {
                while (cursor.moveToNext()) {
                    UserEntity entry = readUser(cursor);
                    toMap.put(entry.getUserID(), entry);
                }
            } finally {
                cursor.close();
            }
        }
        toMap.values();
    }

    /**
     * Always returns a non-null list, in cursor order, and empty when the cursor is null or has no
     * rows.
     */
    private static List<UserInfo> readUserList(Cursor cursor) {
        List<UserInfo> entryList = new ArrayList<>();
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
        } else {
            try {
                while (cursor.moveToNext()) {
                    UserInfo entry = readUser(cursor);
                    entryList.add(entry);
                }
            } finally {
                cursor.close();
            }
        }
        return entryList;
    }

    /**
     * Reads only the first row; 0 when there is none.
     */
    private static int readIntColumn(Cursor cursor, String column) {
        int value = 0;
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
        } else {
            try {
                if (cursor.moveToNext()) {
                    value = cursor.getInt(cursor.getColumnIndex(column));
                }
            } finally {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Builds the selection by putting the caller's column text before strings[3], with args bound
     * in order, and asks only for the one column it then reads.
     */
    private static int queryIntColumn(String selection, String[] args, String column) {
        String cols[] = {column};
        String fromSelection = selection + strings[3];
        Cursor cursor = UserDbHelper.query(strings[0], cols, fromSelection, args, null, null);
        return readIntColumn(cursor, column);
    }

    /**
     * First row only; 0 when nothing matches, which callers cannot tell apart from a stored ID of
     * 0.
     */
    private static long readUserId(Cursor cursor) {
        long id = 0;
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
        } else {
            try {
                if (cursor.moveToNext()) {
                    id = cursor.getLong(cursor.getColumnIndex(strings[1]));
                }
            } finally {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Returns the empty string when no row exists; callers test with TextUtils.isEmpty, which
     * treats that the same as null.
     */
    private static String readStringColumn(Cursor cursor, String column) {
        String result = "";
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
        } else {
            try {
                if (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex(column));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Element 0 is the user name and element 1 the app key; both stay null when no row is found.
     */
    private static String[] readNameAndKey(Cursor cursor) {
        String[] nameAndKey = new String[]{null, null};
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
        } else {
            try {
                if (cursor.moveToNext()) {
                    nameAndKey[0] = cursor.getString(cursor.getColumnIndex(strings[5]));
                    nameAndKey[1] = cursor.getString(cursor.getColumnIndex(strings[6]));
                }
            } finally {
                cursor.close();
            }
        }
        return nameAndKey;
    }

    /**
     * String twin of queryIntColumn, with the same selection built from strings[3].
     */
    private static String queryStringColumn(String selection, String[] args, String column) {
        String cols[] = {column};
        String fromSelection = selection + strings[3];
        Cursor cursor = UserDbHelper.query(strings[0], cols, fromSelection, args, null, null);
        return readStringColumn(cursor, column);
    }

    private static void notifyUserChanged(UserEntity user, ContentValues cv){
        //根据 ContentValues 和 UserEntity 同步会话的显示名和头像
        if(user != null){
            String userName = user.getUserName();
            String appKey = user.getAppKey();
            long id = user.getUserID();
            String nickname = cv.getAsString(strings[22]);
            String noteName = cv.getAsString(strings[21]);
            boolean contains = true;
            String name = null;
            if(!TextUtils.isEmpty(noteName)){
                Logger.debug(strings[10], strings[26]);
                name = noteName;
            }else if(!TextUtils.isEmpty(nickname)){
                name = nickname;
                // Runs after the write has finished, so it reads the note name as now stored,
                // which for a partial update is the value left untouched.
                String noteNameInDb = queryStringColumn(strings[1], new String[]{String.valueOf(id)}, strings[21]);
                if(TextUtils.isEmpty(noteNameInDb)){
                    Logger.debug(strings[10], strings[28]);
                    contains = true;
                }else {
                    name = null;
                    contains = false;
                }
            }else if(noteName != null){
                String nicknameInDb = queryStringColumn(strings[1], new String[]{String.valueOf(id)}, strings[22]);
                if(!TextUtils.isEmpty(nicknameInDb)){
                    Logger.debug(strings[10], strings[27]);
                    name = nicknameInDb;
                }else{
                    contains = false;
                }
            }else{
                contains = false;
            }

            if(contains){
                Logger.debug(strings[10], strings[30] + name);
                ConversationManager.getInstance().updateTitle(ConversationType.single, userName, appKey, name);
            }
            // The avatar is pushed whenever the entity has an avatar file, whether or not cv
            // changed it.
            if(user.getAvatarFile() != null){
                Logger.debug(strings[10], strings[29] + user.getAvatarFile());
                ConversationManager.getInstance().updateAvatar(ConversationType.single, userName, appKey, user.getAvatarFile().getAbsolutePath());
            }
            // The full ContentValues is forwarded, so the conversation side sees exactly the
            // columns that were written.
            ConversationManager.getInstance().updateUserInfo(userName, appKey, cv);
            // A refresh happens only when the write carried the no-disturb column, as from
            // buildValues with needUpdateNoDisturb true or a caller-built ContentValues that
            // includes it.
            if(cv.containsKey(strings[23])) {
                NoDisturbHelper.refresh();
            }
            // Always called last for a non-null user, after title, avatar and stored info are
            // updated.
            UserInfoLoader.onUserInfoUpdated(userName, appKey, id);
        }


    }
}
