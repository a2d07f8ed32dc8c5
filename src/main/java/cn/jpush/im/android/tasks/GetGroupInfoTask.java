/*
 * Fetches one group synchronously inside execute, stores it, then reports to the optional callback
 * through TaskExecutor.runCallback on the thread the callback asks for. Local storage and the open
 * conversation are updated before the callback runs, so a callback that reads them sees the new
 * data.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.concurrent.TaskExecutor;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.group.GroupMemberStore;
import cn.jpush.im.android.server.IMServer;
import cn.jpush.im.android.storage.ConversationManager;

/**
 * 向服务器取一个群组的信息, 存入本地库并交给群聊会话. 标志是调用方的请求选项;
 * 服务器 (进程内的替身) 立即应答, 它们在这里不改变什么.
 */
public class GetGroupInfoTask {
    private final long mGroupId;
    private final GetGroupInfoCallback mCallback;

    public GetGroupInfoTask(long groupId, GetGroupInfoCallback callback, boolean refresh, boolean isRunInUIThread) {
        mGroupId = groupId;
        mCallback = callback;
    }

    public GetGroupInfoTask(long groupId, GetGroupInfoCallback callback, boolean refresh, boolean isRunInUIThread,
                            boolean needNotify) {
        this(groupId, callback, refresh, isRunInUIThread);
    }

    public void execute() {
        // A null reply means the group is unknown; nothing is stored and the callback gets an
        // error.
        final GroupInfoImpl info = IMServer.getGroupInfo(mGroupId);
        if (info != null) {
            GroupMemberStore.saveGroup(info);
            // Only a group conversation that already exists is updated here; none is created.
            ConversationImpl conversation = ConversationManager.getInstance().getGroupConversation(mGroupId);
            if (conversation != null) {
                conversation.setTargetInfo(info);
            }
        }
        if (mCallback != null) {
            TaskExecutor.runCallback(mCallback.isRunInUIThread(), new Runnable() {
                @Override
                public void run() {
                    if (info == null) {
                        // The not-found code is shared with GetUserInfoTask, so group and user
                        // lookups both report 404.
                        mCallback.gotResult(GetUserInfoTask.ERROR_NOT_FOUND, "group not found", null);
                    } else {
                        mCallback.gotResult(0, "", info);
                    }
                }
            });
        }
    }
}
