/*
 * Keeps the in-memory conversations in one map and creates them on demand. When user or group data
 * changes, the matching conversations drop their cached target info so it is read again. When
 * members join a group, the new members are merged into the cached group info instead. The
 * member-removal, silence, keeper and avatar methods are empty. Map access is guarded by the
 * instance lock, while changes to each conversation run outside it.
 */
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
        // Only single chats include the app key, so group 12 gets the same key whatever app key is
        // passed, with an empty last part.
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

    /**
     * Returns the existing conversation when the key is already present, so repeated calls never
     * replace it; a new group conversation stores an empty app key.
     */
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
            // Does nothing without a matching conversation; the message is cast to
            // MessageContentHolder to read its create time, so it must implement that type.
            conversation.updateLatestMessage(message.getServerMessageId(), ((MessageContentHolder) message).getCreateTime());
        }
    }

    // 群成员加入: 本地库中的成员列表为空时, updateGroup 写入的仍是空列表 (新成员只加进非空的列表),
    // 所以这里把新成员加到重新载入的群组信息中
    public void addGroupMembers(long groupId, Collection<Long> members) {
        ConversationImpl conversation = getGroupConversation(groupId);
        // The merge applies only when the cached target info is a GroupInfoImpl; a conversation
        // whose info was cleared returns null and is skipped.
        Object info = conversation == null ? null : conversation.getTargetInfo();
        if (info instanceof GroupInfoImpl) {
            Set<Long> ids = ((GroupInfoImpl) info).getMemberUids();
            // Copying into a LinkedHashSet keeps the existing order and collapses duplicates; for
            // example, members {1, 2} plus {2, 3} give {1, 2, 3}.
            Set<Long> result = ids == null ? new LinkedHashSet<Long>() : new LinkedHashSet<Long>(ids);
            result.addAll(members);
            ((GroupInfoImpl) info).setGroupMemberIds(result);
        }
    }

    // 以下几个只在 updateGroup 成功后调用: 它已写入改过的列表并丢掉会话缓存的群组信息, 这里没有要做的
    public void removeGroupMembers(long groupId, List<Long> members) {
    }

    public void addSilenceMembers(long groupId, List<Long> members) {
    }

    public void removeSilenceMembers(long groupId, List<Long> members) {
    }

    public void addGroupKeepers(long groupId, List<Long> keepers) {
    }

    public void removeGroupKeepers(long groupId, List<Long> keepers) {
    }

    // 用户的本地数据被清除
    public synchronized void clear() {
        // Only the map is emptied; conversation objects still referenced elsewhere keep their
        // state.
        mConversations.clear();
    }

    public void updateTitle(ConversationType type, String targetId, String appKey, String title) {
        ConversationImpl conversation = getConversation(type, targetId, appKey);
        if (conversation != null) {
            conversation.setTitle(title);
        }
    }

    // 会话不记头像 (没有谁读), 没有要更新的
    public void updateAvatar(ConversationType type, String targetId, String appKey, String path) {
    }

    /**
     * The values are not read; the single conversation drops its target info so that it is loaded
     * again.
     */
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

    /**
     * These resets touch many targets at once, so every conversation drops its info.
     */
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
            // The snapshot is taken under the lock and cleared outside it, so setTargetInfo does
            // not run while the manager's lock is held.
            conversations = new ArrayList<ConversationImpl>(mConversations.values());
        }
        for (ConversationImpl conversation : conversations) {
            conversation.setTargetInfo(null);
        }
    }
}
