package cn.jpush.im.android.example;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.IMGlobals;
import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.group.GroupMemberStore;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.group.UserTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The IM part's example (README): sets the IM part up on the app's Context under Robolectric
 * and prints what its jobs hand back.
 * mvn -B test -Dtest=ImExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ImExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        IMGlobals.appContext = RuntimeEnvironment.getApplication();
        JCoreInterface.setAppKey("example-app-key");
        UserSession.setUid(1001);
        UserSession.setUserName("alice");

        // 群组
        GroupInfoImpl group = new GroupInfoImpl();
        group.setGroupID(2001);
        group.setGroupName("friends");
        System.out.println("saveGroup -> " + GroupMemberStore.saveGroup(group));
        System.out.println("saveGroupAsync -> " + GroupMemberStore.saveGroupAsync(group, true, true).getResult());
        System.out.println("getGroupInfo -> " + GroupMemberStore.getGroupInfo(2001));
        System.out.println("getGroupDisplayName -> " + GroupMemberStore.getGroupDisplayName(2001, null));

        // 用户
        UserEntity user = new UserEntity();
        user.setUserID(1002);
        user.setUserName("bob");
        user.setAppKey("example-app-key");
        System.out.println("saveUser -> " + UserTable.saveUser(user).getResult());
        System.out.println("getUser -> " + UserEntityStore.getInstance().getUser(1002));
    }
}
