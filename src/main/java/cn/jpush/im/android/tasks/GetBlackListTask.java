/*
 * Fetches the current user's blacklist ids from the server and loads their user info. It then
 * marks each user that can be found locally as blacklisted and reports success to the callback.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.server.IMServer;
import cn.jpush.im.android.utils.UserInfoLoader;
import cn.jpush.im.android.utils.ServerCommandUtils;
import cn.jpush.im.api.BasicCallback;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 向服务器取自己的黑名单, 存到本地用户上.
 */
public class GetBlackListTask {
    private final BasicCallback mCallback;

    public GetBlackListTask(BasicCallback callback, boolean isRunInUIThread) {
        mCallback = callback;
    }

    public void execute() {
        // The set collapses duplicate ids while keeping the server's order.
        Set<Long> ids = new LinkedHashSet<Long>(IMServer.getList(UserSession.getUid(), IMServer.ListType.blacklist));
        UserInfoLoader.getUserInfos(ids, null);
        // setBlacklisted skips ids that getUser cannot find, so those users are not marked.
        UserEntityStore.getInstance().setBlacklisted(ids, true);
        // Success is reported even when the list is empty.
        ServerCommandUtils.invokeCallback(mCallback, 0, "");
    }
}
