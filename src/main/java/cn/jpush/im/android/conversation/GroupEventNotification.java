/*
 * Concrete group-event content that keeps only the event type and user names; the create factory
 * returns null when there is no type.
 */
package cn.jpush.im.android.conversation;

import cn.jpush.im.android.api.content.EventNotificationContent;

import java.util.Collection;
import java.util.List;

/**
 * 群组事件消息的内容: 事件的类型和涉及的用户的名字.
 */
public class GroupEventNotification extends EventNotificationContent {
    private final EventNotificationType mType;
    private final List<String> mUserNames;

    public GroupEventNotification(long groupId, long fromUid, EventNotificationType type, List<Long> userIds,
                                  List<String> userNames, boolean containsMe, Collection<Long> memberUids) {
        mType = type;
        // The name list is stored as given, so later changes by the caller show through
        // getUserNames.
        mUserNames = userNames;
    }

    // 没有事件类型时为 null
    public static GroupEventNotification create(long groupId, long fromUid, EventNotificationType type,
                                                List<Long> userIds, List<String> userNames,
                                                Collection<Long> memberUids) {
        if (type == null) {
            return null;
        }
        // containsMe is always passed as false by this factory.
        return new GroupEventNotification(groupId, fromUid, type, userIds, userNames, false, memberUids);
    }

    @Override
    public EventNotificationType getEventNotificationType() {
        return mType;
    }

    @Override
    public List<String> getUserNames() {
        return mUserNames;
    }
}
