/*
 * Process-wide, in-memory record of handled server commands, kept in two string sets that share
 * this object's lock.
 */
package cn.jpush.im.android.group;

import cn.jpush.im.android.protocol.im.sync.ServerCommand;
import cn.jpush.im.android.utils.NumberUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 已处理的服务器命令 (按群 id 与消息 id, 及按群 id 与时间戳), 重复的命令据此略过.
 */
public final class CommandRecordStore {
    private static CommandRecordStore instance;
    private final Set<String> mHandledIds = new HashSet<String>();
    private final Set<String> mHandledTimestamps = new HashSet<String>();

    private CommandRecordStore() {
    }

    /**
     * Lazily created under the class lock, so concurrent first calls get one instance.
     */
    public static synchronized CommandRecordStore getInstance() {
        if (instance == null) {
            instance = new CommandRecordStore();
        }
        return instance;
    }

    public synchronized void markHandled(long groupId, long messageId, long timestamp) {
        // Keys join the numbers with a slash, e.g. group 12, message 345 and timestamp 900 add
        // "12/345" to the id set and "12/900" to the timestamp set; separate sets keep an id from
        // matching an equal timestamp.
        mHandledIds.add(groupId + "/" + messageId);
        mHandledTimestamps.add(groupId + "/" + timestamp);
    }

    public synchronized boolean isHandled(long groupId, long messageId) {
        return mHandledIds.contains(groupId + "/" + messageId);
    }

    public synchronized void addCommands(long groupId, List<ServerCommand> commands) {
        for (ServerCommand command : commands) {
            // markHandled is also synchronized on this object, so the nested call re-enters the
            // held lock.
            markHandled(groupId, NumberUtils.parseLong(command.getMsgId()), command.getTimestamp());
        }
    }

    public synchronized boolean isRecorded(long groupId, long timestamp) {
        return mHandledTimestamps.contains(groupId + "/" + timestamp);
    }

    public synchronized void clear() {
        mHandledIds.clear();
        mHandledTimestamps.clear();
    }
}
