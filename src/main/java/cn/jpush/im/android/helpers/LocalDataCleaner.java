/*
 * Wipes a removed user's local state: first the SQLite file, then the in-memory conversation list,
 * then the command records.
 */
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.group.CommandRecordStore;
import cn.jpush.im.android.group.UserDbHelper;
import cn.jpush.im.android.storage.ConversationManager;

/**
 * 用户被删除: 清除本地的库, 会话和命令记录.
 */
public final class LocalDataCleaner {

    private LocalDataCleaner() {
    }

    public static void clear() {
        UserDbHelper.deleteDatabase();
        ConversationManager.getInstance().clear();
        CommandRecordStore.getInstance().clear();
    }
}
