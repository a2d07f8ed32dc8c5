package cn.jpush.im.android.conversation;

import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.api.content.EventNotificationContent;

import java.util.Collection;
import java.util.List;

/**
 * 群组事件消息的内容.
 */
public class GroupEventNotification extends EventNotificationContent {
    private final long mGroupId;
    private final long mFromUid;
    private final EventNotificationType mType;
    private final List<Long> mUserIds;
    private final List<String> mUserNames;
    private final boolean mContainsMe;
    private final Collection<Long> mMemberUids;

    public GroupEventNotification(long groupId, long fromUid, EventNotificationType type, List<Long> userIds,
                                  List<String> userNames, boolean containsMe, Collection<Long> memberUids) {
        mGroupId = groupId;
        mFromUid = fromUid;
        mType = type;
        mUserIds = userIds;
        mUserNames = userNames;
        mContainsMe = containsMe;
        mMemberUids = memberUids;
    }

    // 没有事件类型时为 null
    public static GroupEventNotification create(long groupId, long fromUid, EventNotificationType type,
                                                List<Long> userIds, List<String> userNames,
                                                Collection<Long> memberUids) {
        if (type == null) {
            return null;
        }
        boolean containsMe = userIds != null && userIds.contains(UserSession.getUid());
        return new GroupEventNotification(groupId, fromUid, type, userIds, userNames, containsMe, memberUids);
    }

    public long getGroupId() {
        return mGroupId;
    }

    public long getFromUid() {
        return mFromUid;
    }

    @Override
    public EventNotificationType getEventNotificationType() {
        return mType;
    }

    @Override
    public List<Long> getUserIds() {
        return mUserIds;
    }

    @Override
    public List<String> getUserNames() {
        return mUserNames;
    }

    // 事件涉及自己
    public boolean containsMe() {
        return mContainsMe;
    }

    // 事件后的群成员 (知道时)
    public Collection<Long> getMemberUids() {
        return mMemberUids;
    }
}
