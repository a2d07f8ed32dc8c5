package cn.jpush.im.android.server;

import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.conversation.UserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the IM server, which can't be had here. It holds the users, groups and media
 * files that a test or the example registers (and each user's friend, black, no-disturb and
 * blocked-group lists), and answers the IM part's tasks from them,
 * in-process (no network). A lookup of something never registered finds nothing.
 */
public final class IMServer {
    private static final Map<Long, User> sUsers = new HashMap<Long, User>();
    private static final Map<Long, Group> sGroups = new HashMap<Long, Group>();
    private static final Map<String, byte[]> sMedia = new HashMap<String, byte[]>();
    private static final Map<String, List<Long>> sLists = new HashMap<String, List<Long>>();

    /**
     * A user's lists: friends, blacklisted users, no-disturb users, blocked groups.
     */
    public enum ListType {
        friends, blacklist, noDisturb, blockedGroups
    }

    private IMServer() {
    }

    private static final class User {
        long uid;
        String userName;
        String appKey;
        String nickname;
    }

    private static final class Group {
        long gid;
        String name;
        long ownerId;
        Set<Long> members = new LinkedHashSet<Long>();
    }

    public static synchronized void reset() {
        sUsers.clear();
        sGroups.clear();
        sMedia.clear();
        sLists.clear();
    }

    public static synchronized void registerUser(long uid, String userName, String appKey, String nickname) {
        User user = new User();
        user.uid = uid;
        user.userName = userName;
        user.appKey = appKey;
        user.nickname = nickname;
        sUsers.put(uid, user);
    }

    public static synchronized void registerGroup(long gid, String name, long ownerId, List<Long> members) {
        Group group = new Group();
        group.gid = gid;
        group.name = name;
        group.ownerId = ownerId;
        group.members.addAll(members);
        sGroups.put(gid, group);
    }

    public static synchronized void putMedia(String mediaId, byte[] data) {
        sMedia.put(mediaId, data.clone());
    }

    public static synchronized void setList(long uid, ListType type, List<Long> ids) {
        sLists.put(uid + "/" + type, new ArrayList<Long>(ids));
    }

    // 没有设过的列表为空
    public static synchronized List<Long> getList(long uid, ListType type) {
        List<Long> ids = sLists.get(uid + "/" + type);
        return ids == null ? new ArrayList<Long>() : new ArrayList<Long>(ids);
    }

    public static synchronized UserEntity getUserInfo(long uid) {
        return toEntity(sUsers.get(uid));
    }

    public static synchronized UserEntity getUserInfo(String userName, String appKey) {
        for (User user : sUsers.values()) {
            if (user.userName.equals(userName) && (appKey == null || appKey.equals(user.appKey))) {
                return toEntity(user);
            }
        }
        return null;
    }

    public static synchronized GroupInfoImpl getGroupInfo(long gid) {
        Group group = sGroups.get(gid);
        if (group == null) {
            return null;
        }
        GroupInfoImpl info = new GroupInfoImpl();
        info.setGroupID(group.gid);
        info.setGroupName(group.name);
        info.setOwnerId(group.ownerId);
        info.setGroupMemberIds(new LinkedHashSet<Long>(group.members));
        return info;
    }

    // 群成员的用户信息; 没有这个群时为 null
    public static synchronized List<UserEntity> getGroupMembers(long gid) {
        Group group = sGroups.get(gid);
        if (group == null) {
            return null;
        }
        List<UserEntity> members = new ArrayList<UserEntity>();
        for (Long uid : group.members) {
            UserEntity user = toEntity(sUsers.get(uid));
            if (user != null) {
                members.add(user);
            }
        }
        return members;
    }

    public static synchronized byte[] downloadMedia(String mediaId) {
        byte[] data = sMedia.get(mediaId);
        return data == null ? null : data.clone();
    }

    private static UserEntity toEntity(User user) {
        if (user == null) {
            return null;
        }
        UserEntity entity = new UserEntity();
        entity.setUserID(user.uid);
        entity.setUserName(user.userName);
        entity.setAppKey(user.appKey);
        entity.setNickname(user.nickname);
        return entity;
    }
}
