/*
 * Walks through the IM part and prints each call's result instead of asserting it. It saves and
 * reads a group and a user through the stores, then feeds one single-chat message through
 * MessageSender and waits for its MessageEvent. Finally it hands a group command straight to
 * GroupNotificationHandler. The latch lets run report whether the message arrived within five
 * seconds.
 */
package cn.jpush.im.android.example;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.IMGlobals;
import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.common.MessageSender;
import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.group.GroupMemberStore;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.group.UserTable;
import cn.jpush.im.android.helpers.events.GroupNotificationHandler;
import cn.jpush.im.android.protocol.packet.command.ServerCommand;
import cn.jpush.im.android.protocol.proto.CommandProto;
import cn.jpush.im.android.server.IMServer;

import com.google.protobuf.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The IM part's example (README): sets the IM part up on the app's Context under Robolectric
 * and prints what its jobs hand back.
 * mvn -B test -Dtest=ImExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ImExample {
    /**
     * Count 1: the first MessageEvent releases the wait in run, and later countDown calls have no
     * effect.
     */
    private final CountDownLatch mReceived = new CountDownLatch(1);

    @Subscribe
    public void onEvent(MessageEvent event) {
        MessageContent content = event.getMessage().getContent();
        // Any content other than text is taken to be an event notification, and its type and user
        // names are printed.
        String text = content instanceof TextContent ? ((TextContent) content).getText()
                : ((EventNotificationContent) content).getEventNotificationType() + " "
                + ((EventNotificationContent) content).getUserNames();
        System.out.println("MessageEvent -> code " + event.getResponseCode() + ", message "
                + event.getMessage().getServerMessageId() + " in " + event.getMessage().getTargetType() + ": " + text);
        mReceived.countDown();
    }

    @Test
    public void run() throws Exception {
        // Routes Android log output to stdout, so the IM code's logs appear beside the printed
        // results.
        ShadowLog.stream = System.out;
        IMGlobals.appContext = RuntimeEnvironment.getApplication();
        JCoreInterface.setAppKey("example-app-key");
        // A non-zero uid is needed here: with uid 0 the store jobs fail, as StoreTest checks.
        UserSession.setUid(1001);
        UserSession.setUserName("alice");

        // 群组
        GroupInfoImpl group = new GroupInfoImpl();
        group.setGroupID(2001);
        group.setGroupName("friends");
        System.out.println("saveGroup -> " + GroupMemberStore.saveGroup(group));
        System.out.println("saveGroupAsync -> " + GroupMemberStore.saveGroupAsync(group, true, true).getResult());
        System.out.println("getGroupInfo -> " + GroupMemberStore.getGroupInfo(2001));
        // With no default name given, the display name falls back to the group id when no stored
        // name is found, as StoreTest's fallback test shows.
        System.out.println("getGroupDisplayName -> " + GroupMemberStore.getGroupDisplayName(2001, null));

        // 用户
        UserEntity user = new UserEntity();
        user.setUserID(1002);
        user.setUserName("bob");
        user.setAppKey("example-app-key");
        System.out.println("saveUser -> " + UserTable.saveUser(user).getResult());
        System.out.println("getUser -> " + UserEntityStore.getInstance().getUser(1002));

        // 收到一条单聊消息: IM 服务器的替身上有发送方 bob
        IMServer.registerUser(1002, "bob", "example-app-key", "Bob");
        IMGlobals.currentChatTarget = "bob" + "example-app-key"; // 正在看这个会话, 不弹通知
        // Subscribing before enqueueing means the event cannot be posted before this object is
        // listening.
        EventBus.getDefault().register(this);
        MessageSender sender = MessageSender.getInstance();
        sender.startDispatcher();
        sender.enqueueMessage(new CommandProto.MessageCommand(3001, ByteString.copyFromUtf8("example-app-key"),
                ByteString.copyFromUtf8("{\"target_type\":\"single\",\"target_id\":\"alice\",\"from_id\":\"bob\","
                        + "\"from_name\":\"Bob\",\"create_time\":1,\"msg_type\":\"text\",\"msg_body\":{\"text\":\"hello\"}}")));
        // Prints false if no event came within five seconds; the example carries on either way.
        System.out.println("received -> " + mReceived.await(5, TimeUnit.SECONDS));

        // 服务器推送的命令: carl 被加入群 2001
        IMServer.registerUser(1003, "carl", "example-app-key", "Carl");
        // A ServerCommand for group 2001 that lists user 1003, who is registered just above so
        // that the server knows the listed user.
        new GroupNotificationHandler().onEventCommands("", Collections.singletonList(
                new ServerCommand(10, 4001, 1002, 2001, Arrays.asList(1003L), 2)), 0, null);
        // Unsubscribing last keeps this object receiving anything that the group command posts
        // during the call.
        EventBus.getDefault().unregister(this);
    }
}
