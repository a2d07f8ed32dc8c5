/*
 * Runs synchronously in execute, reading the list for UserSession's current uid.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.server.IMServer;
import cn.jpush.im.android.utils.UserInfoLoader;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 向服务器取自己的免打扰用户, 存到本地用户上.
 */
public class GetNoDisturbListTask {

    public GetNoDisturbListTask(boolean isRunInUIThread) {
    }

    public void execute() {
        Set<Long> ids = new LinkedHashSet<Long>(IMServer.getList(UserSession.getUid(), IMServer.ListType.noDisturb));
        // Loading first, from local storage or the server, puts each user in the store before
        // setNoDisturb marks them; the null callback discards the loaded list.
        UserInfoLoader.getUserInfos(ids, null);
        UserEntityStore.getInstance().setNoDisturb(ids, true);
    }
}
