/*
 * Fetches the ids of the groups the current user has blocked and loads each group's info from the
 * server. It sets the blocked value to 1, saves the group, and then reports success.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.group.GroupMemberStore;
import cn.jpush.im.android.server.IMServer;
import cn.jpush.im.android.utils.ServerCommandUtils;
import cn.jpush.im.api.BasicCallback;

/**
 * 向服务器取自己屏蔽的群组, 存入本地库.
 */
public class GetBlockedGroupsTask {
    private final BasicCallback mCallback;

    public GetBlockedGroupsTask(BasicCallback callback, boolean isRunInUIThread) {
        mCallback = callback;
    }

    public void execute() {
        for (Long gid : IMServer.getList(UserSession.getUid(), IMServer.ListType.blockedGroups)) {
            GroupInfoImpl info = IMServer.getGroupInfo(gid);
            // Groups for which the server returns no info are skipped.
            if (info != null) {
                info.setGroupBlocked(1);
                GroupMemberStore.saveGroupAsync(info, false, true).getResult();
            }
        }
        // Success is reported however many groups were skipped.
        ServerCommandUtils.invokeCallback(mCallback, 0, "");
    }
}
