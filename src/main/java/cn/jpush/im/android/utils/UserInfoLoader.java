package cn.jpush.im.android.utils;

import cn.jpush.im.android.api.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 uid 载入用户信息, 载入过的留在内存中.
 */
public final class UserInfoLoader {
    private static final Map<Long, UserInfo> sLoaded = new ConcurrentHashMap<Long, UserInfo>();

    private UserInfoLoader() {
    }

    // 本地库中的用户变了: 下次重新载入
    public static void onUserInfoUpdated(String userName, String appKey, long uid) {
        sLoaded.remove(uid);
    }
}
