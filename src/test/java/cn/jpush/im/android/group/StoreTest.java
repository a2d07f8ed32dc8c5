/*
 * Checks under Robolectric that GroupMemberStore, UserTable, UserEntityStore and UserDbHelper
 * report failure or emptiness instead of throwing. Every assertion expects the method's failure
 * value: false, -1, null, 0, an empty string or an empty collection. setUp gives each test an app
 * context, an app key and the logged-in uid 1, and one test switches to uid 0. The last test shows
 * that the database itself runs a real parameterized query.
 */
package cn.jpush.im.android.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.IMGlobals;
import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.conversation.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * The group and user stores on the blank string tables: every statement reaches the
 * database and comes back with what the code returns for a failed one.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void setUp() {
        IMGlobals.appContext = RuntimeEnvironment.getApplication();
        JCoreInterface.setAppKey("key");
        UserSession.setUid(1);
    }

    private static GroupInfoImpl group() {
        GroupInfoImpl info = new GroupInfoImpl();
        info.setGroupID(10);
        info.setGroupName("g");
        return info;
    }

    /**
     * A one-entry ContentValues passed wherever an update needs values; the tests only check that
     * the update reports failure.
     */
    private static ContentValues values() {
        ContentValues values = new ContentValues();
        values.put("", 1);
        return values;
    }

    @Test
    public void theTablesLoadAndStayBlank() {
        // The loop reads every entry, so the table must load without throwing, and each entry must
        // equal the empty literal.
        for (String s : GroupMemberStore.STRINGS) {
            assertEquals("", s);
        }
    }

    @Test
    public void savingAGroupFails() {
        // A null group and a filled one both come back false, and insertGroup signals failure as
        // row id -1.
        assertFalse(GroupMemberStore.saveGroup(null));
        assertFalse(GroupMemberStore.saveGroup(group()));
        assertEquals(-1, GroupMemberStore.insertGroup(group()));
        assertFalse(GroupMemberStore.saveGroupAsync(null, true, true).getResult());
        assertFalse(GroupMemberStore.saveGroupAsync(group(), true, true).getResult());
    }

    @Test
    public void updatingGroupsFails() {
        // Null values and an empty id list fail the same way as real arguments, without throwing.
        assertFalse(GroupMemberStore.updateGroup(10, values()));
        assertFalse(GroupMemberStore.updateGroup(10, null));
        assertFalse(GroupMemberStore.updateGroupAsync(10, values()).getResult());
        assertFalse(GroupMemberStore.updateGroupAsync(10, null).getResult());
        assertFalse(GroupMemberStore.resetNoDisturbAsync().getResult());
        assertFalse(GroupMemberStore.unblockGroupsAsync().getResult());
        assertFalse(GroupMemberStore.updateGroups(Collections.<Long>emptyList(), values()));
        assertFalse(GroupMemberStore.updateGroups(Arrays.asList(10L, 11L), values()));
    }

    @Test
    public void readingGroupsFindsNothing() {
        // List getters return null rather than empty lists, while the numeric getters return 0.
        assertNull(GroupMemberStore.getGroupInfo(10));
        assertNull(GroupMemberStore.getAllGroupIds());
        assertNull(GroupMemberStore.getMemberIds(10));
        assertNull(GroupMemberStore.getKeeperIds(10));
        assertNull(GroupMemberStore.getSilenceIds(10));
        assertEquals(0, GroupMemberStore.getOwnerId(10));
        assertFalse(GroupMemberStore.isGroupExist(10));
        assertEquals(0, GroupMemberStore.queryInt(10, "flag"));
    }

    @Test
    public void displayNameFallsBackToTheDefaultThenTheGroupId() {
        assertEquals("title", GroupMemberStore.getGroupDisplayName(10, "title"));
        // With a null default and no stored name, the id itself is returned, so 10 becomes "10".
        assertEquals("10", GroupMemberStore.getGroupDisplayName(10, null));
    }

    @Test
    public void withNoUserLoggedInTheJobsComeBackFailed() {
        // uid 0 is used as the no-user-logged-in case. Each job and write then fails, and the id
        // lookup returns 0.
        UserSession.setUid(0);
        assertFalse(GroupMemberStore.saveGroupAsync(group(), true, true).getResult());
        assertFalse(GroupMemberStore.updateGroup(10, values()));
        assertFalse(UserTable.saveUser(new UserEntity()).getResult());
        assertEquals(0, UserTable.queryUserIdByKey("u", "key"));
    }

    @Test
    public void savingAUserFails() {
        assertFalse(UserTable.saveUser(null).getResult());
        UserEntity user = new UserEntity();
        user.setUserID(5);
        user.setUserName("u");
        user.setGender(UserInfo.Gender.male);
        assertFalse(UserTable.saveUser(user).getResult());
        // The failed save still leaves the passed entity's gender changed from male to unknown.
        assertEquals(UserInfo.Gender.unknown, user.getGender());
        assertFalse(UserTable.saveOrUpdateUser(null, true, true, true, true));
        assertFalse(UserTable.saveOrUpdateUser(user, true, true, true, true));
        assertEquals(-1L, (long) UserTable.insertUser(user).getResult());
    }

    @Test
    public void updatingUsersFails() {
        UserEntity user = new UserEntity();
        user.setUserName("u");
        // A user with only a name set, and an empty id list, both fail rather than throw.
        assertFalse(UserTable.updateUser(user, true, true, true, true).getResult());
        assertFalse(UserTable.updateUsers(Collections.<Long>emptyList(), values()).getResult());
        assertFalse(UserTable.updateUsers(Arrays.asList(5L), values()).getResult());
        assertFalse(UserTable.updateById(values(), 5).getResult());
    }

    @Test
    public void readingUsersFindsNothing() {
        assertNull(UserTable.loadUser(5));
        // loadAllUsers returns an empty collection, not null, unlike the single-user lookups.
        assertTrue(UserTable.loadAllUsers().isEmpty());
        assertEquals(0, UserTable.queryUserIdByKey("u", "key"));
        // A missing name and key come back as a two-element array of nulls, and a missing note
        // name as the empty string.
        assertArrayEquals(new String[]{null, null}, UserTable.queryNameAndKey(5));
        assertEquals(0, UserTable.queryBlacklist(5));
        assertEquals("", UserTable.queryNoteName(5));
        assertNull(UserEntityStore.getInstance().getUser(5));
        // getUsers keeps one slot per requested id, in order, with null for each unknown user.
        assertEquals(Arrays.asList(null, null), UserEntityStore.getInstance().getUsers(Arrays.asList(5L, 6L)));
        assertNull(UserEntityStore.getInstance().getUserInfo("u", "key"));
    }

    @Test
    public void theDatabaseRunsGivenSqlAndFailsQuietly() {
        // The parameter is bound as the string 41, and SQLite converts it for the addition, so the
        // row holds 41 + 1 = 42.
        Cursor cursor = UserDbHelper.query("SELECT ? + 1 AS v", new String[]{"41"});
        assertTrue(cursor.moveToFirst());
        assertEquals(42, cursor.getInt(0));
        cursor.close();
        // An unusable statement makes query return null, insert return -1 and update return false,
        // with no exception.
        assertNull(UserDbHelper.query("", new String[]{"1"}));
        assertNull(UserDbHelper.query("", null, "", null, null, null));
        assertEquals(-1, UserDbHelper.insert("", values()));
        assertFalse(UserDbHelper.update("", values(), "", null));
    }
}
