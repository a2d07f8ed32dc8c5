package cn.jpush.im.android.storage;

import android.content.ContentValues;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.conversation.MessageContentHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 内存中的会话列表; 用户和群组信息变了时更新会话.
 */
public final class ConversationManager {
    private static ConversationManager instance;
    private final Map<String, ConversationImpl> mConversations = new LinkedHashMap<String, ConversationImpl>();

    private ConversationManager() {
    }

    public static synchronized ConversationManager getInstance() {
        if (instance == null) {
            instance = new ConversationManager();
        }
        return instance;
    }

    private static String keyOf(ConversationType type, String targetId, String appKey) {
        return type + ":" + targetId + ":" + (type == ConversationType.single ? appKey : "");
    }

    public synchronized ConversationImpl getConversation(ConversationType type, String targetId, String appKey) {
        return mConversations.get(keyOf(type, targetId, appKey));
    }

    public ConversationImpl getGroupConversation(long groupId) {
        return getConversation(ConversationType.group, String.valueOf(groupId), "");
    }

    public ConversationImpl getSingleConversation(String userName, String appKey) {
        return getConversation(ConversationType.single, userName, appKey);
    }

    public synchronized ConversationImpl createConversation(ConversationType type, String targetId, String appKey) {
        String key = keyOf(type, targetId, appKey);
        ConversationImpl conversation = mConversations.get(key);
        if (conversation == null) {
            conversation = new ConversationImpl(type, targetId, type == ConversationType.single ? appKey : "");
            mConversations.put(key, conversation);
        }
        return conversation;
    }

    public ConversationImpl createGroupConversation(long groupId) {
        return createConversation(ConversationType.group, String.valueOf(groupId), "");
    }

    public void updateLatestMessage(ConversationType type, String targetId, String appKey, Message message) {
        ConversationImpl conversation = getConversation(type, targetId, appKey);
        if (conversation != null && message != null) {
            conversation.updateLatestMessage(message.getServerMessageId(), ((MessageContentHolder) message).getCreateTime());
        }
    }

    // 群聊会话已载入的群组信息
    private GroupInfoImpl loadedGroupInfo(long groupId) {
        ConversationImpl conversation = getGroupConversation(groupId);
        Object info = conversation == null ? null : conversation.getTargetInfo();
        return info instanceof GroupInfoImpl ? (GroupInfoImpl) info : null;
    }

    public void addGroupMembers(long groupId, Collection<Long> members) {
        GroupInfoImpl info = loadedGroupInfo(groupId);
        if (info != null) {
            info.setGroupMemberIds(union(info.getMemberUids(), members));
        }
    }

    public void removeGroupMembers(long groupId, List<Long> members) {
        GroupInfoImpl info = loadedGroupInfo(groupId);
        if (info != null) {
            info.setGroupMemberIds(minus(info.getMemberUids(), members));
        }
    }

    // 禁言的成员记在群组的 extraIds 中
    public void addSilenceMembers(long groupId, List<Long> members) {
        GroupInfoImpl info = loadedGroupInfo(groupId);
        if (info != null) {
            info.setExtraIds(union(info.getExtraIds(), members));
        }
    }

    public void removeSilenceMembers(long groupId, List<Long> members) {
        GroupInfoImpl info = loadedGroupInfo(groupId);
        if (info != null) {
            info.setExtraIds(minus(info.getExtraIds(), members));
        }
    }

    // 管理员记在群组的 relatedIds 中
    public void addGroupKeepers(long groupId, List<Long> keepers) {
        GroupInfoImpl info = loadedGroupInfo(groupId);
        if (info != null) {
            info.setRelatedIds(union(info.getRelatedIds(), keepers));
        }
    }

    public void removeGroupKeepers(long groupId, List<Long> keepers) {
        GroupInfoImpl info = loadedGroupInfo(groupId);
        if (info != null) {
            info.setRelatedIds(minus(info.getRelatedIds(), keepers));
        }
    }

    private static Set<Long> union(Set<Long> ids, Collection<Long> more) {
        Set<Long> result = ids == null ? new LinkedHashSet<Long>() : new LinkedHashSet<Long>(ids);
        result.addAll(more);
        return result;
    }

    private static Set<Long> minus(Set<Long> ids, Collection<Long> less) {
        Set<Long> result = ids == null ? new LinkedHashSet<Long>() : new LinkedHashSet<Long>(ids);
        result.removeAll(less);
        return result;
    }

    // 用户的本地数据被清除
    public synchronized void clear() {
        mConversations.clear();
    }

    public void updateTitle(ConversationType type, String targetId, String appKey, String title) {
        ConversationImpl conversation = getConversation(type, targetId, appKey);
        if (conversation != null) {
            conversation.setTitle(title);
        }
    }

    public void updateAvatar(ConversationType type, String targetId, String appKey, String path) {
        ConversationImpl conversation = getConversation(type, targetId, appKey);
        if (conversation != null) {
            conversation.setAvatarPath(path);
        }
    }

    public void updateUserInfo(String userName, String appKey, ContentValues values) {
        ConversationImpl conversation = getSingleConversation(userName, appKey);
        if (conversation != null) {
            conversation.setTargetInfo(null);
        }
    }

    public void onGroupInfoChanged(long groupId, ContentValues values) {
        ConversationImpl conversation = getGroupConversation(groupId);
        if (conversation != null) {
            conversation.setTargetInfo(null);
        }
    }

    public void onNoDisturbReset() {
        refreshTargetInfos();
    }

    public void onGroupsUnblocked() {
        refreshTargetInfos();
    }

    // 会话下次用到目标信息时从本地库重新读取
    public void refreshTargetInfos() {
        List<ConversationImpl> conversations;
        synchronized (this) {
            conversations = new ArrayList<ConversationImpl>(mConversations.values());
        }
        for (ConversationImpl conversation : conversations) {
            conversation.setTargetInfo(null);
        }
    }
}
