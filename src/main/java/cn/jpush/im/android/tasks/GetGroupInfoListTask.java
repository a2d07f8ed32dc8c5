/*
 * Fetches fresh info from the server for each group in the given map and saves it locally. It then
 * returns that same map to the callback with code 0. The map's entries are not updated by this
 * task.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.group.GroupMemberStore;
import cn.jpush.im.android.server.IMServer;

import java.util.Map;

/**
 * 向服务器成批取群组信息, 存入本地库.
 */
public class GetGroupInfoListTask {
    /**
     * Keyed by group id; execute reads only each entry's groupId field.
     */
    private final Map<Long, GetGroupInfoListTaskMng.GroupEntity> mGroups;
    private final GetGroupInfoInBatchCallback mCallback;

    public interface GetGroupInfoInBatchCallback {
        void gotResult(int responseCode, String responseMessage, Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups);
    }

    public GetGroupInfoListTask(long uid, Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups,
                                GetGroupInfoInBatchCallback callback, boolean isRunInUIThread) {
        mGroups = groups;
        mCallback = callback;
    }

    public void execute() {
        for (GetGroupInfoListTaskMng.GroupEntity entity : mGroups.values()) {
            GroupInfoImpl info = IMServer.getGroupInfo(entity.groupId);
            // Groups with no server info are skipped without error.
            if (info != null) {
                GroupMemberStore.saveGroup(info);
            }
        }
        if (mCallback != null) {
            // The callback receives the input map as it is, with code 0 even if some groups were
            // skipped.
            mCallback.gotResult(0, "", mGroups);
        }
    }
}
