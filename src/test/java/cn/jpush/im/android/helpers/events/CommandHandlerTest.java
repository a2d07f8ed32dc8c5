/*
 * Feeds hand-built server commands to the group-notification, contact-sync and user-info-sync
 * handlers and checks what each one leaves behind. It checks the events on the default EventBus,
 * the signed-in session, the local user, conversation and command-record stores, and the result
 * given to one shared callback. The assertions read `events` by index right after each call, so
 * they need the handlers to post before returning.
 */
package cn.jpush.im.android.helpers.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.IMGlobals;
import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.event.UserLogoutEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.common.MessageSenderTest;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.GroupEventNotification;
import cn.jpush.im.android.conversation.MessageContentHolder;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.group.CommandRecordStore;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.protocol.packet.command.ServerCommand;
import cn.jpush.im.android.server.IMServer;
import cn.jpush.im.android.storage.ConversationManager;
import cn.jpush.im.api.BasicCallback;

import com.google.protobuf.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommandHandlerTest {
    /**
     * Holds every event delivered to this test, in delivery order. The synchronized wrapper keeps
     * adds made on a posting thread from racing the reads on the test thread.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<Object>());
    // 最后的结果和回调的次数
    private final int[] code = {-1, 0};
    /**
     * Shared by all handler calls. `code[0]` keeps only the last response code and `code[1]`
     * counts the calls. A final array lets the anonymous class change both.
     */
    private final BasicCallback callback = new BasicCallback() {
        @Override
        public void gotResult(int responseCode, String responseMessage) {
            code[0] = responseCode;
            code[1]++;
        }
    };

    /**
     * The `Object` parameter subscribes to every event type, so anything posted on the default bus
     * while registered is recorded, not only IM events.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        IMGlobals.appContext = RuntimeEnvironment.getApplication();
        JCoreInterface.setAppKey("key");
        UserSession.setUid(1001);
        UserSession.setUserName("alice");
        MessageSenderTest.resetSingletons();
        IMServer.reset();
        IMServer.registerUser(1002, "bob", "key", "Bob");
        IMServer.registerUser(1003, "carl", "key", "Carl");
        IMGlobals.currentChatTarget = "bobkey";
        EventBus.getDefault().register(this);
    }

    /**
     * The default bus is process-wide. Without unregistering, this instance would keep collecting
     * events posted in later tests.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wraps one command in a singleton list and hands it to a new handler, with fixed first and
     * third arguments and the shared callback.
     */
    private void handle(ServerCommand command) {
        new GroupNotificationHandler().onEventCommands("", Collections.singletonList(command), 0, callback);
    }

    /**
     * The fully qualified name is needed because the packet-command `ServerCommand` is already
     * imported under the same simple name. Every command built here is sent by 1002, has exactly
     * one target, and carries `body` as UTF-8 bytes.
     */
    private static cn.jpush.im.android.protocol.im.sync.ServerCommand sync(String id, int bodyType, int opType,
                                                                          long groupId, long target, String body) {
        return new cn.jpush.im.android.protocol.im.sync.ServerCommand(id, 0, bodyType, opType, 1002, groupId,
                Collections.singletonList(target), ByteString.copyFromUtf8(body), 100);
    }

    @Test
    public void aLogoutCommandPostsItsEventsAndLogsOut() {
        handle(new ServerCommand(1, 1, 9, 0, null, 1));
        // Order is part of the check: the logout event must come before the login-state change.
        assertTrue(events.get(0) instanceof UserLogoutEvent);
        assertEquals(LoginStateChangeEvent.Reason.user_logout, ((LoginStateChangeEvent) events.get(1)).getReason());
        // A uid of 0 shows that the handler cleared the session, not only posted events.
        assertEquals(0, UserSession.getUid());
        assertEquals(0, code[0]);
    }

    @Test
    public void aPasswordChangePostsItsLoginStateChange() {
        // The same shape of command with a different second value. Here the login-state change is
        // the first event, and the session is cleared as well.
        handle(new ServerCommand(2, 2, 9, 0, null, 1));
        assertEquals(LoginStateChangeEvent.Reason.user_password_change,
                ((LoginStateChangeEvent) events.get(0)).getReason());
        assertEquals(0, UserSession.getUid());
    }

    @Test
    public void membersAddedPostsAnEventMessageOnceWithTheNamesFromTheServer() {
        // Built once so the very same command can be handled twice below.
        ServerCommand command = new ServerCommand(10, 3, 1002, 2001, Arrays.asList(1003L), 5);
        handle(command);
        // The approval event is posted before the message event that carries the notification.
        assertEquals(2001, ((GroupApprovedNotificationEvent) events.get(0)).getGroupId());
        Message message = ((MessageEvent) events.get(1)).getMessage();
        assertEquals(ConversationType.group, message.getTargetType());
        GroupEventNotification content = (GroupEventNotification) message.getContent();
        assertEquals(EventNotificationContent.EventNotificationType.group_member_added,
                content.getEventNotificationType());
        assertEquals(Arrays.asList("Carl"), content.getUserNames());
        assertTrue(CommandRecordStore.getInstance().isHandled(2001, 3));

        // A second pass over an already recorded command must post nothing more: the size stays at
        // the 2 events from the first pass.
        handle(command);
        assertEquals(2, events.size());
        // Even the skipped pass reports 0 to the callback.
        assertEquals(0, code[0]);
    }

    @Test
    public void aBlacklistCommandStoresTheServersBlacklist() {
        // The server's blacklist for 1001 holds 1002. The handler has to fetch it, because the
        // command carries no user list.
        IMServer.setList(1001, IMServer.ListType.blacklist, Arrays.asList(1002L));
        handle(new ServerCommand(38, 60, 0, 0, null, 1));
        assertEquals(1, UserEntityStore.getInstance().getUser(1002).getBlacklist());
    }

    @Test
    public void aRetractReplacesTheMessageWithItsPrompt() {
        ConversationImpl conversation = ConversationManager.getInstance()
                .createConversation(ConversationType.single, "bob", "key");
        // The value 50 ties this stored message to the retract command's `setTarget(0, 50)` below.
        Message message = conversation.receiveMessage(new TextContent("hi"), "Bob", "bob", "key", 1, 50, "");
        conversation.updateLatestMessage(50, 1);

        handle(new ServerCommand(55, 4, 1002, 0, null, 2).setTarget(0, 50));
        MessageRetractEvent event = (MessageRetractEvent) events.get(0);
        // The same instance must come back, which shows the stored message is changed in place
        // rather than copied.
        assertSame(message, event.getRetractedMessage());
        PromptContent prompt = (PromptContent) message.getContent();
        assertEquals(PromptContent.PromptType.message_retract, prompt.getPromptType());
        // The prompt text is the sender's display name, as passed to `receiveMessage`.
        assertEquals("Bob", prompt.getPromptText());
    }

    @Test
    public void contactSyncStoresTheFriendAndBlackLists() {
        // One sync command about 1002 is enough to set its blacklist flag.
        new ContactSyncHelper().onSyncCommands("", Arrays.asList(sync("1", 1, 101, 0, 1002, "")), 0, callback);
        assertEquals(0, code[0]);
        assertEquals(1, UserEntityStore.getInstance().getUser(1002).getBlacklist());

        // Two commands in one batch: the JSON body supplies 1003's memo name, while 1002 ends up
        // not being a friend.
        new ContactSyncHelper().onSyncCommands("", Arrays.asList(
                sync("2", 7, 100, 0, 1003, "{\"memo_name\":\"C.\"}"), sync("3", 2, 100, 0, 1002, "")), 0, callback);
        UserEntity carl = UserEntityStore.getInstance().getUser(1003);
        assertTrue(carl.isFriend());
        assertEquals("C.", carl.getNotename());
        assertFalse(UserEntityStore.getInstance().getUser(1002).isFriend());
        // The batch is recorded under group 0 with the op value 100 that both commands share.
        assertTrue(CommandRecordStore.getInstance().isRecorded(0, 100));

        // 一批免打扰同时改了用户和群: 两个结果只回调一次
        IMServer.registerGroup(2001, "fans", 1002, Arrays.asList(1001L, 1002L));
        // Resets the call count so only the next batch is counted.
        code[1] = 0;
        new ContactSyncHelper().onSyncCommands("", Arrays.asList(
                sync("4", 31, 102, 0, 1003, ""), sync("5", 33, 102, 0, 2001, "")), 0, callback);
        assertEquals(1, code[1]);
        assertEquals(1, UserEntityStore.getInstance().getUser(1003).getNoDisturb());
    }

    @Test
    public void offlineUserInfoCommandsPostPromptMessages() {
        ConversationManager.getInstance().createGroupConversation(7);
        // The group id 7 in the sync command selects the group conversation created just above.
        // The sender is always 1002, so the prompt carries that user's display name.
        new UserInfoSyncHelper(true).onSyncCommands("", Arrays.asList(sync("5", 0, 0, 7, 0, "")), 0, callback);
        OfflineMessageEvent event = (OfflineMessageEvent) events.get(0);
        assertEquals("7", event.getConversation().getTargetId());
        PromptContent prompt = (PromptContent) event.getOfflineMessageList().get(0).getContent();
        assertEquals("Bob", prompt.getPromptText());
        assertEquals(PromptContent.PromptType.app_rprbs, prompt.getPromptType());
        assertEquals(0, code[0]);
        // 两位以上的 id 被 split("") 拆成数字: 找不到会话, 什么也不发
        events.clear();
        new UserInfoSyncHelper(true).onSyncCommands("", Arrays.asList(sync("6", 0, 0, 70, 0, "")), 0, callback);
        // No matching conversation means no offline event at all.
        assertTrue(events.isEmpty());
    }
}
