/*
 * Asks the ConversationManager singleton to reload each conversation's target user or group info
 * after a no-disturb change.
 */
package cn.jpush.im.android;

import cn.jpush.im.android.storage.ConversationManager;

/**
 * 免打扰设置变了: 会话重新读取目标的用户或群组信息.
 */
public final class NoDisturbHelper {

    private NoDisturbHelper() {
    }

    public static void refresh() {
        ConversationManager.getInstance().refreshTargetInfos();
    }
}
