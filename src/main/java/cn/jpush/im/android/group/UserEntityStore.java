package cn.jpush.im.android.group;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation.UserEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读写本地保存的用户 (经由 UserTable).
 */
public final class UserEntityStore {
    private static UserEntityStore instance;

    private UserEntityStore() {
    }

    public static synchronized UserEntityStore getInstance() {
        if (instance == null) {
            instance = new UserEntityStore();
        }
        return instance;
    }

    public UserEntity getUser(long userId) {
        return UserTable.loadUser(userId);
    }

    /**
     * 按 ids 的顺序返回用户; 本地没有的用户在列表中为 null.
     */
    public List<UserEntity> getUsers(Collection<Long> userIds) {
        List<UserEntity> users = new ArrayList<UserEntity>();
        if (userIds == null || userIds.isEmpty()) {
            return users;
        }
        Map<Long, UserEntity> map = new LinkedHashMap<Long, UserEntity>();
        for (Long id : userIds) {
            map.put(id, null);
        }
        UserTable.saveUsers(map);
        users.addAll(map.values());
        return users;
    }

    public UserInfo getUserInfo(String userName, String appKey) {
        long userId = UserTable.queryUserIdByKey(userName, appKey);
        return userId == 0 ? null : getUser(userId);
    }
}
