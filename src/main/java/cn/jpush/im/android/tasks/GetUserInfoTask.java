/*
 * Looks up one user either by uid or by user name and app key, saves the reply, and updates the
 * single conversation with that user if one exists. The work happens synchronously inside execute;
 * only the callback goes through TaskExecutor.runCallback.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.concurrent.TaskExecutor;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.server.IMServer;
import cn.jpush.im.android.storage.ConversationManager;

/**
 * 向服务器取一个用户的信息, 存入本地库并交给单聊会话. 三个标志是调用方的请求选项;
 * 服务器 (进程内的替身) 立即应答, 它们在这里不改变什么.
 */
public class GetUserInfoTask {
    /**
     * Package-visible so the group tasks report a missing group with the same code.
     */
    static final int ERROR_NOT_FOUND = 404;
    private final long mUid;
    private final String mUserName;
    private final String mAppKey;
    private final GetUserInfoCallback mCallback;

    public GetUserInfoTask(long uid, GetUserInfoCallback callback, boolean refresh, boolean isRunInUIThread,
                           boolean needNotify) {
        this(uid, null, null, callback);
    }

    public GetUserInfoTask(String userName, String appKey, GetUserInfoCallback callback, boolean refresh,
                           boolean isRunInUIThread, boolean needNotify) {
        // Passing uid 0 is what selects the name and app key lookup in execute.
        this(0, userName, appKey, callback);
    }

    private GetUserInfoTask(long uid, String userName, String appKey, GetUserInfoCallback callback) {
        mUid = uid;
        mUserName = userName;
        mAppKey = appKey;
        mCallback = callback;
    }

    public void execute() {
        // A nonzero uid wins; e.g. uid 0 with name "tom" asks the server by name and app key
        // instead.
        final UserEntity user = mUid != 0 ? IMServer.getUserInfo(mUid) : IMServer.getUserInfo(mUserName, mAppKey);
        if (user != null) {
            // getResult waits for the save and rethrows its failure, so the callback runs only
            // after a successful save.
            UserEntityStore.getInstance().saveUser(user).getResult();
            // Keyed by the name and app key in the server's reply rather than the request, so a
            // lookup by uid still finds the conversation.
            ConversationImpl conversation = ConversationManager.getInstance()
                    .getSingleConversation(user.getUserName(), user.getAppKey());
            if (conversation != null) {
                conversation.setTargetInfo(user);
            }
        }
        if (mCallback != null) {
            TaskExecutor.runCallback(mCallback.isRunInUIThread(), new Runnable() {
                @Override
                public void run() {
                    if (user == null) {
                        mCallback.gotResult(ERROR_NOT_FOUND, "user not found", null);
                    } else {
                        mCallback.gotResult(0, "", user);
                    }
                }
            });
        }
    }
}
