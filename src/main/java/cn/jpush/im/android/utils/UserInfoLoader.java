/*
 * Every public method works synchronously on the caller's thread: load reads UserEntityStore first
 * and falls back to fetch, which runs GetUserInfoTask by uid and so saves what the server returns.
 * Only loadUserInfo routes its callback through TaskExecutor.runCallback; the others call their
 * callback directly.
 */
package cn.jpush.im.android.utils;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.concurrent.TaskExecutor;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.tasks.GetUserInfoTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * 按 uid 载入用户信息: 本地有时用本地的, 否则向服务器取 (并存入本地).
 */
public final class UserInfoLoader {
    /**
     * Differs from GetUserInfoTask's 404, which never reaches callers here because fetch keeps
     * only the user.
     */
    static final int ERROR_USER_NOT_FOUND = 871104;

    private UserInfoLoader() {
    }

    public interface ResultCallback {
        // 取不到的用户在 missingUsers 中
        void gotResult(int responseCode, String responseMessage, List<String> missingUsers);
    }

    public static class UserNamesCallback {
        public void gotResult(int responseCode, String responseMessage, List<String> userNames) {
        }
    }

    private static UserEntity fetch(long uid) {
        // The one-element array lets the anonymous callback hand the user back, since it can
        // capture only final locals.
        final UserEntity[] result = new UserEntity[1];
        new GetUserInfoTask(uid, new GetUserInfoCallback(false) {
            @Override
            public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                // The task delivers the UserEntity it received, so this cast holds; a not-found
                // result brings null.
                result[0] = (UserEntity) info;
            }
        }, false, false, false).execute();
        return result[0];
    }

    private static UserEntity load(long uid) {
        UserEntity user = UserEntityStore.getInstance().getUser(uid);
        // A user already in the store is returned without asking the server.
        return user != null ? user : fetch(uid);
    }

    public static void loadUserInfo(long uid, final GetUserInfoCallback callback) {
        final UserEntity user = load(uid);
        // callback must not be null; it is dereferenced here.
        TaskExecutor.runCallback(callback.isRunInUIThread(), new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    callback.gotResult(ERROR_USER_NOT_FOUND, "user not found", null);
                } else {
                    callback.gotResult(0, "", user);
                }
            }
        });
    }

    // 各用户的显示名, 按 uids 的顺序; 有一个取不到时失败
    public static void loadUserNames(List<Long> uids, UserNamesCallback callback) {
        List<String> names = new ArrayList<String>();
        if (uids != null) {
            for (Long uid : uids) {
                UserEntity user = load(uid);
                if (user == null) {
                    // The first missing uid ends the loop and the names gathered so far are
                    // dropped; null uids give success with an empty list.
                    callback.gotResult(ERROR_USER_NOT_FOUND, "user " + uid + " not found", null);
                    return;
                }
                names.add(user.getDisplayName(true));
            }
        }
        callback.gotResult(0, "", names);
    }

    // 取得到的用户; callback 可为 null
    public static void getUserInfos(Set<Long> uids, GetUserInfoListCallback callback) {
        List<UserInfo> users = new ArrayList<UserInfo>();
        // Missing users are left out, so the list can be shorter than uids; order follows the
        // set's iteration order.
        for (Long uid : uids) {
            UserEntity user = load(uid);
            if (user != null) {
                users.add(user);
            }
        }
        if (callback != null) {
            callback.gotResult(0, "", users);
        }
    }

    // 向服务器重新取这些用户
    public static void updateUserInfos(Collection<Long> uids, ResultCallback callback) {
        List<String> missing = new ArrayList<String>();
        for (Long uid : uids) {
            // Goes to the server even for users already stored; each missing uid is reported in
            // decimal, e.g. 42 as "42", while the code stays 0.
            if (fetch(uid) == null) {
                missing.add(String.valueOf(uid));
            }
        }
        callback.gotResult(0, "", missing);
    }

    // 本地库中的用户变了: 下次从库中重新读取
    public static void onUserInfoUpdated(String userName, String appKey, long uid) {
        UserEntityStore.getInstance().evict(uid);
    }
}
