/*
 * Local copy of one group row: plain setters fill the fields, and getGroupMembers turns the stored
 * member uids into user objects by looking them up in UserEntityStore.
 */
package cn.jpush.im.android.conversation;

import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.group.UserEntityStore;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地保存的群组 (GroupMemberStore 的一行).
 */
public class GroupInfoImpl extends GroupInfo {
    private int mId;
    private long mGroupID;
    private long mOwnerId;
    private String mGroupOwner;
    private String mGroupName;
    private String mGroupDescription;
    private String mAvatar;
    private int mGroupLevel;
    private int mGroupFlag;
    private int mMaxMemberCount;
    private int mNoDisturb;
    private int mGroupBlocked;
    /**
     * A LinkedHashSet keeps insertion order and drops duplicate uids, so the uids handed to
     * UserEntityStore keep their order with no repeats.
     */
    private Set<Long> mMemberUids = new LinkedHashSet<Long>();

    // 本地已有的群成员
    @Override
    public List<UserInfo> getGroupMembers() {
        // Always builds a fresh list, empty rather than null when the store returns null, and
        // skips null entries: uids {1, 2, 3} with users [u1, null, u3] give [u1, u3].
        List<UserInfo> members = new ArrayList<UserInfo>();
        List<UserEntity> users = UserEntityStore.getInstance().getUsers(mMemberUids);
        if (users != null) {
            for (UserEntity user : users) {
                if (user != null) {
                    members.add(user);
                }
            }
        }
        return members;
    }

    public void setId(int id) {
        mId = id;
    }

    public long getGroupID() {
        return mGroupID;
    }

    public void setGroupID(long groupID) {
        mGroupID = groupID;
    }

    public void setOwnerId(long ownerId) {
        mOwnerId = ownerId;
    }

    public void setGroupOwner(String groupOwner) {
        mGroupOwner = groupOwner;
    }

    @Override
    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public String getGroupDescription() {
        return mGroupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        mGroupDescription = groupDescription;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public int getGroupLevel() {
        return mGroupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        mGroupLevel = groupLevel;
    }

    public int getGroupFlag() {
        return mGroupFlag;
    }

    public void setGroupFlag(int groupFlag) {
        mGroupFlag = groupFlag;
    }

    public int getMaxMemberCount() {
        return mMaxMemberCount;
    }

    public void setMaxMemberCount(int maxMemberCount) {
        mMaxMemberCount = maxMemberCount;
    }

    @Override
    public int getNoDisturb() {
        return mNoDisturb;
    }

    /**
     * Sets the int that getNoDisturb returns.
     */
    public void setNoDisturbValue(int noDisturb) {
        mNoDisturb = noDisturb;
    }

    /**
     * Returns the raw int set by setGroupBlocked.
     */
    public int isGroupBlocked() {
        return mGroupBlocked;
    }

    public void setGroupBlocked(int groupBlocked) {
        mGroupBlocked = groupBlocked;
    }

    /**
     * Returns the live set, so a caller that adds or removes uids changes this group's members
     * directly.
     */
    public Set<Long> getMemberUids() {
        return mMemberUids;
    }

    /**
     * Replaces the set reference rather than copying, so the passed set is shared from then on and
     * its iteration order is whatever that set type gives.
     */
    public void setGroupMemberIds(Set<Long> memberUids) {
        mMemberUids = memberUids;
    }

    // 管理员 (keeperIds) 和禁言的成员 (silenceIds): 没有谁从群组信息中读, 不用记下 (要时读 GroupMemberStore)
    public void setKeeperIds(Set<Long> keeperIds) {
    }

    public void setSilenceIds(Set<Long> silenceIds) {
    }
}
