/*
 * The default hooks do nothing, and the default terminal steps report success with code 0 and an
 * empty message. As a result, a subclass that overrides neither step still completes the callback.
 * Two different ServerCommand classes are in play: the synced type imported above and the pushed
 * packet type, which is named in full.
 */
package cn.jpush.im.android.helpers.events;

import cn.jpush.im.android.protocol.im.sync.ServerCommand;
import cn.jpush.im.android.utils.ServerCommandUtils;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

/**
 * 处理服务器命令的基类. 同步来的命令先交给 onSyncResponse, 再交给 sync;
 * 推送的事件命令先交给 handleSyncEvent, 再交给 handleCommands. 子类覆盖自己用到的一对.
 */
public abstract class CommandHandler {
    // ContactSyncHelper 读它; 同步都是服务器来的 (onSyncCommands), 所以总是 false
    boolean isLocalSync;

    protected CommandHandler() {
    }

    public void onSyncCommands(String exData, List<ServerCommand> commands, int syncFlag, BasicCallback callback) {
        // The response hook runs first, so a subclass can record the sync data before sync
        // completes the callback.
        onSyncResponse(exData, commands, syncFlag);
        sync(commands, callback);
    }

    public void onEventCommands(String source, List<cn.jpush.im.android.protocol.packet.command.ServerCommand> commands,
                                int flag, BasicCallback callback) {
        handleSyncEvent(source, commands, flag);
        handleCommands(commands, callback);
    }

    protected void onSyncResponse(String exData, List<ServerCommand> serverCommands, int syncFlag) {
    }

    /**
     * onSyncCommands does not complete the callback anywhere else, so an override of this method
     * takes over reporting the result.
     */
    protected void sync(List<ServerCommand> serverCommands, BasicCallback basicCallback) {
        ServerCommandUtils.invokeCallback(basicCallback, 0, "");
    }

    protected void handleSyncEvent(String source, List<cn.jpush.im.android.protocol.packet.command.ServerCommand> commands,
                                   int flag) {
    }

    /**
     * The pushed-event counterpart of sync; an override likewise becomes responsible for the
     * callback.
     */
    protected void handleCommands(List<cn.jpush.im.android.protocol.packet.command.ServerCommand> commands,
                                  BasicCallback callback) {
        ServerCommandUtils.invokeCallback(callback, 0, "");
    }
}
