package cn.jpush.im.android.storage;

import android.content.ContentValues;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.conversation.ConversationImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
