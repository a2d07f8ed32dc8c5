/*
 * Fetches a group's member list inside execute, saves every member locally one by one, and
 * replaces the member ids on the group conversation's target info. The callback, if any, then gets
 * the members in the server's order or a not-found error, on the thread it asks for.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.concurrent.TaskExecutor;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.server.IMServer;
import cn.jpush.im.android.storage.ConversationManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 向服务器取群成员: 存入本地库, 交给群聊会话的群组信息. 标志是调用方的请求选项;
 * 服务器 (进程内的替身) 立即应答, 它们在这里不改变什么.
 */
public class GetGroupMembersTask {
    private final long mGroupId;
    private final GetGroupMembersCallback mCallback;

    public GetGroupMembersTask(long groupId, GetGroupMembersCallback callback, boolean refresh,
                               boolean isRunInUIThread) {
        mGroupId = groupId;
        mCallback = callback;
    }

    public void execute() {
        List<UserEntity> users = IMServer.getGroupMembers(mGroupId);
        // Built before saving so the callback receives the same UserEntity objects the server
        // returned, typed as UserInfo; null keeps the not-found case.
        final List<UserInfo> members = users == null ? null : new ArrayList<UserInfo>(users);
        if (users != null) {
            // LinkedHashSet keeps the server's order and drops a repeated uid, e.g. members 5, 7,
            // 5 give ids {5, 7}.
            Set<Long> uids = new LinkedHashSet<Long>();
            for (UserEntity user : users) {
                // getResult blocks until each save finishes and rethrows a failed save, which ends
                // execute before the callback runs.
                UserEntityStore.getInstance().saveUser(user).getResult();
                uids.add(user.getUserID());
            }
            ConversationImpl conversation = ConversationManager.getInstance().getGroupConversation(mGroupId);
            // Without a group conversation the members are only saved as users and no member ids
            // are set anywhere.
            if (conversation != null && conversation.getTargetInfo() instanceof GroupInfoImpl) {
                ((GroupInfoImpl) conversation.getTargetInfo()).setGroupMemberIds(uids);
            }
        }
        if (mCallback != null) {
            TaskExecutor.runCallback(mCallback.isRunInUIThread(), new Runnable() {
                @Override
                public void run() {
                    if (members == null) {
                        mCallback.gotResult(GetUserInfoTask.ERROR_NOT_FOUND, "group not found", null);
                    } else {
                        mCallback.gotResult(0, "", members);
                    }
                }
            });
        }
    }
}
