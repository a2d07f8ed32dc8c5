/*
 * Caches user entities in memory by user id and backs them with UserTable. Reads check the map
 * first, fall back to the table, and store what they load. saveUser writes to both. The friend,
 * contact, blacklist and no-disturb setters load each user through getUser and change that cached
 * object in place. They then write it back through UserTable.updateUser, so the cache and the
 * table hold the same values. evict drops one entry so the next read reloads it. The map is
 * guarded by the instance lock, while table calls run outside it.
 */
package cn.jpush.im.android.group;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.tasks.JsonModels;
import cn.jpush.im.android.tasks.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 读写本地保存的用户 (经由 UserTable). 读过或存过的用户留在内存中, 本地库的一行变了时丢掉.
 */
public final class UserEntityStore {
    private static UserEntityStore instance;
    /**
     * Kept in insertion order; getUserInfo scans it in that order, so the first user whose name
     * matches is returned.
     */
    private final Map<Long, UserEntity> mUsers = new LinkedHashMap<Long, UserEntity>();

    private UserEntityStore() {
    }

    public static synchronized UserEntityStore getInstance() {
        if (instance == null) {
            instance = new UserEntityStore();
        }
        return instance;
    }

    public Task<Boolean> saveUser(UserEntity user) {
        synchronized (this) {
            // Cached before the write starts, so reads see the new object while the returned task
            // is still running.
            mUsers.put(user.getUserID(), user);
        }
        return UserTable.saveUser(user);
    }

    // 本地库中这个用户的一行变了
    public synchronized void evict(long userId) {
        mUsers.remove(userId);
    }

    /**
     * The lock is not held during the table read, so loading from the table does not block other
     * users of the cache.
     */
    public UserEntity getUser(long userId) {
        synchronized (this) {
            UserEntity user = mUsers.get(userId);
            if (user != null) {
                return user;
            }
        }
        UserEntity user = UserTable.loadUser(userId);
        if (user != null) {
            synchronized (this) {
                mUsers.put(userId, user);
            }
        }
        return user;
    }

    /**
     * 按 ids 的顺序返回用户; 本地没有的用户在列表中为 null.
     */
    public List<UserEntity> getUsers(Collection<Long> userIds) {
        List<UserEntity> users = new ArrayList<UserEntity>();
        if (userIds == null || userIds.isEmpty()) {
            return users;
        }
        // The map keeps the caller's order and collapses duplicate ids, so the result can be
        // shorter than the input; for example, ids [3, 5, 3] give two entries, for 3 and then 5.
        Map<Long, UserEntity> map = new LinkedHashMap<Long, UserEntity>();
        for (Long id : userIds) {
            map.put(id, null);
        }
        UserTable.loadUsers(map);
        for (Map.Entry<Long, UserEntity> entry : map.entrySet()) {
            // Entries still null after loadUsers fall back to the memory cache, and users read
            // here are returned without being added to it.
            users.add(entry.getValue() != null ? entry.getValue() : getCached(entry.getKey()));
        }
        return users;
    }

    private synchronized UserEntity getCached(long userId) {
        return mUsers.get(userId);
    }

    public UserInfo getUserInfo(String userName, String appKey) {
        synchronized (this) {
            for (UserEntity user : mUsers.values()) {
                // The name must match exactly, and a null appKey matches any app key.
                if (user.getUserName() != null && user.getUserName().equals(userName)
                        && (appKey == null || appKey.equals(user.getAppKey()))) {
                    return user;
                }
            }
        }
        long userId = UserTable.queryUserIdByKey(userName, appKey);
        // An id of 0 is treated as no such user; any other id goes through getUser, which loads
        // the entry and caches it.
        return userId == 0 ? null : getUser(userId);
    }

    // 联系人的备注名和备注
    public void updateContactInfo(Map<Long, JsonModels.ContactInfoEntity> contactInfos) {
        for (Map.Entry<Long, JsonModels.ContactInfoEntity> entry : contactInfos.entrySet()) {
            UserEntity user = getUser(entry.getKey());
            // Users not found locally and ids with a null entry are skipped; the others become
            // friends carrying the memo name and memo text.
            if (user != null && entry.getValue() != null) {
                user.setFriend(true);
                user.setNotename(entry.getValue().memo_name);
                user.setNoteText(entry.getValue().memo_others);
                UserTable.updateUser(user, true, false, false, true);
            }
        }
    }

    public void removeFriends(Set<Long> userIds) {
        for (Long id : userIds) {
            UserEntity user = getUser(id);
            // Users not stored locally are skipped without error.
            if (user != null) {
                user.setFriend(false);
                UserTable.updateUser(user, true, false, false, true);
            }
        }
    }

    public void setBlacklisted(Set<Long> userIds, boolean blacklisted) {
        for (Long id : userIds) {
            UserEntity user = getUser(id);
            if (user != null) {
                // Stored as 1 or 0 rather than as a boolean.
                user.setBlacklist(blacklisted ? 1 : 0);
                UserTable.updateUser(user, true, true, false, false);
            }
        }
    }

    public void setNoDisturb(Set<Long> userIds, boolean noDisturb) {
        for (Long id : userIds) {
            UserEntity user = getUser(id);
            if (user != null) {
                user.setNoDisturb(noDisturb ? 1 : 0);
                UserTable.updateUser(user, true, false, true, false);
            }
        }
    }
}
