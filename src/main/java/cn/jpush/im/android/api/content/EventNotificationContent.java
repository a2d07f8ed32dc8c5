/*
 * Group-event content whose subclasses supply the event type and user names, while the content
 * type is fixed here.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.List;

/**
 * 群组事件: 事件的类型和涉及的用户的名字.
 */
public abstract class EventNotificationContent extends MessageContent {

    /**
     * The ten event kinds a group notification can carry.
     */
    public enum EventNotificationType {
        group_member_added, group_member_removed, group_member_exit, group_dissolved, group_info_updated,
        group_owner_changed, group_member_keep_silence, group_member_keep_silence_cancel, group_keeper_added,
        group_keeper_removed
    }

    public abstract EventNotificationType getEventNotificationType();

    public abstract List<String> getUserNames();

    @Override
    public ContentType getContentType() {
        return ContentType.eventNotification;
    }
}
