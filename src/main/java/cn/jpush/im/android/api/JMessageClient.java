/*
 * Static entry points that read the current user from local storage, clear the session, or start
 * background tasks that fetch user info and server-side lists.
 */
package cn.jpush.im.android.api;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.helpers.SessionCleaner;
import cn.jpush.im.android.tasks.GetBlackListTask;
import cn.jpush.im.android.tasks.GetBlockedGroupsTask;
import cn.jpush.im.android.tasks.GetNoDisturbListTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;
import cn.jpush.im.android.utils.ServerCommandUtils;
import cn.jpush.im.api.BasicCallback;

/**
 * IM 部分对外的入口.
 */
public final class JMessageClient {

    private JMessageClient() {
    }

    // 当前用户在本地的信息
    public static UserInfo getMyInfo() {
        // Reads the local user row for the uid last set in UserSession.
        return UserEntityStore.getInstance().getUser(UserSession.getUid());
    }

    public static void logout() {
        SessionCleaner.clear();
    }

    public static void getUserInfo(String userName, GetUserInfoCallback callback) {
        // The app key comes from JCoreInterface, so the lookup targets a user of this app.
        new GetUserInfoTask(userName, JCoreInterface.getAppKey(), callback, false, false, false).execute();
    }

    // 以下从服务器重新取列表, 存到本地后回调 (callback 可为 null)
    public static void getNoDisturblist(BasicCallback callback) {
        new GetNoDisturbListTask(false).execute();
        // The task is given no callback, so the caller's callback gets code 0 and an empty message
        // as soon as the task has been started.
        ServerCommandUtils.invokeCallback(callback, 0, "");
    }

    public static void getBlacklist(BasicCallback callback) {
        new GetBlackListTask(callback, false).execute();
    }

    public static void getBlockedGroupsList(BasicCallback callback) {
        new GetBlockedGroupsTask(callback, false).execute();
    }
}
