/*
 * Fetches the current user's friend ids and loads each friend's info from the server. It flags
 * each user as a friend and saves it through UserEntityStore. It then passes the saved users to
 * the callback with code 0.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.server.IMServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 向服务器取自己的好友列表, 存为本地用户的好友.
 */
public class GetFriendListTask {
    private final GetUserInfoListCallback mCallback;

    public GetFriendListTask(GetUserInfoListCallback callback, boolean isRunInUIThread) {
        mCallback = callback;
    }

    public void execute() {
        List<UserInfo> friends = new ArrayList<UserInfo>();
        for (Long uid : IMServer.getList(UserSession.getUid(), IMServer.ListType.friends)) {
            UserEntity user = IMServer.getUserInfo(uid);
            // Ids for which the server returns no user are left out, so the result can be shorter
            // than the id list.
            if (user != null) {
                user.setFriend(true);
                // saveUser also caches the entity, so later getUser calls return this same object.
                UserEntityStore.getInstance().saveUser(user).getResult();
                friends.add(user);
            }
        }
        // A null callback, as ContactEventCallback passes, just skips the report.
        if (mCallback != null) {
            mCallback.gotResult(0, "", friends);
        }
    }
}
