/*
 * Exercises MessageSender under Robolectric against IMServer. It covers receiving single, group,
 * chatroom and media messages, the dispatcher that posts them on EventBus, batch media downloads,
 * and notification handling. Each test starts from reset instance fields and a server holding user
 * 1002 and group 2001. The test object subscribes to both event types and pushes them into a
 * blocking queue. Assertions wait on that queue with a timeout, so an event that never arrives
 * fails the test instead of hanging it.
 */
package cn.jpush.im.android.common;

import static com.example.sx.Robolectrics.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.IMGlobals;
import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.conversation.MessageContentHolder;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.group.CommandRecordStore;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.protocol.proto.CommandProto;
import cn.jpush.im.android.protocol.proto.MessageProto;
import cn.jpush.im.android.protocol.proto.ReceiptProto;
import cn.jpush.im.android.server.IMServer;
import cn.jpush.im.android.storage.ConversationManager;

import com.google.protobuf.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MessageSenderTest {
    /**
     * A blocking queue lets the test thread wait, with a timeout, for events that arrive after the
     * call that caused them has returned.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
    private MessageSender sender;

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(ChatRoomMessageEvent event) {
        events.add(event);
    }

    /**
     * Sets the static field named instance on each listed class back to null by reflection. A
     * class lacking that field makes setUp throw NoSuchFieldException.
     */
    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{MessageSender.class, ConversationManager.class, UserEntityStore.class,
                CommandRecordStore.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        // The context, the app key and the logged-in uid 1001 are set first. User 1002 and group
        // 2001, whose members are 1001 and 1002, are what the server answers for later lookups.
        IMGlobals.appContext = RuntimeEnvironment.getApplication();
        JCoreInterface.setAppKey("key");
        UserSession.setUid(1001);
        resetSingletons();
        IMServer.reset();
        IMServer.registerUser(1002, "bob", "key", "Bob");
        IMServer.registerGroup(2001, "friends", 1002, Arrays.asList(1001L, 1002L));
        // The sender's user name followed by the app key marks that conversation as the one on
        // screen; the notification test depends on this.
        IMGlobals.currentChatTarget = "bobkey";
        EventBus.getDefault().register(this);
        sender = MessageSender.getInstance();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the message JSON with a fixed sender and create_time. The body is inserted raw, so it
     * must already be valid JSON, such as a text object.
     */
    static String json(String targetType, String targetId, String msgType, String body) {
        return "{\"target_type\":\"" + targetType + "\",\"target_id\":\"" + targetId + "\",\"from_id\":\"bob\","
                + "\"from_name\":\"Bob\",\"create_time\":1,\"msg_type\":\"" + msgType + "\",\"msg_body\":" + body + "}";
    }

    /**
     * Wraps the JSON as a MessageCommand carrying the message id, with the app key and the JSON as
     * UTF-8 bytes; chat below wraps the same JSON as a ChatMessage for the sync and batch paths.
     */
    static CommandProto.MessageCommand command(long id, String json) {
        return new CommandProto.MessageCommand(id, ByteString.copyFromUtf8("key"), ByteString.copyFromUtf8(json));
    }

    static MessageProto.ChatMessage chat(long id, String json) {
        return new MessageProto.ChatMessage(new MessageProto.MessageHead(id, ByteString.copyFromUtf8("key")),
                new MessageProto.MessageBody(1, 1, 0, ByteString.copyFromUtf8(json)));
    }

    /**
     * Waits up to five seconds. fail throws, so the return only ever hands back a non-null event.
     */
    private Object nextEvent() throws InterruptedException {
        Object event = events.poll(5, TimeUnit.SECONDS);
        if (event == null) {
            fail("no event");
        }
        return event;
    }

    @Test
    public void aTextMessageWaitsForTheDispatcherThenReachesSubscribers() throws Exception {
        MessageContentHolder message = sender.receiveMessage(
                command(1, json("single", "alice", "text", "{\"text\":\"hi\"}")), true, true, 1);
        // Nothing may arrive within 300 ms, which shows that a received message is held until
        // startDispatcher runs.
        assertNull(events.poll(300, TimeUnit.MILLISECONDS));

        sender.startDispatcher();
        MessageEvent event = (MessageEvent) nextEvent();
        // The event carries the same object that receiveMessage returned. Its content is parsed,
        // its target info is filled from the server's user record, and its conversation is
        // updated.
        assertSame(message, event.getMessage());
        assertEquals("hi", ((TextContent) message.getContent()).getText());
        assertEquals("Bob", ((UserEntity) message.getTargetInfo()).getNickname());
        assertSame(message, message.getConversation().getLatestMessage());

        // A second message to the same target lands in the same conversation, raising its unread
        // count to 2.
        sender.enqueueMessage(command(2, json("single", "alice", "text", "{\"text\":\"again\"}")));
        assertEquals(2L, (long) ((MessageEvent) nextEvent()).getMessage().getServerMessageId());
        assertEquals(2, message.getConversation().getUnReadMsgCnt());
    }

    @Test
    public void aSyncedGroupMessageLoadsTheGroupFromTheServer() throws Exception {
        sender.startDispatcher();
        // The sync path needs nothing stored locally beforehand: the group's name comes from the
        // group registered on the server in setUp.
        sender.enqueueSyncMessage(chat(3, json("group", "2001", "text", "{\"text\":\"all\"}")), 2);
        MessageContentHolder message = (MessageContentHolder) ((MessageEvent) nextEvent()).getMessage();
        assertEquals("2001", message.getTargetID());
        assertEquals("friends", ((GroupInfoImpl) message.getTargetInfo()).getGroupName());
    }

    @Test
    public void aChatroomMessageComesAsAChatRoomMessageEvent() throws Exception {
        sender.startDispatcher();
        MessageContentHolder message = sender.receiveMessage(
                command(4, json("chatroom", "77", "text", "{\"text\":\"room\"}")), false, true, 1);
        // A chatroom target yields a ChatRoomMessageEvent that lists exactly this one message; a
        // MessageEvent here would fail the cast.
        assertEquals(Collections.singletonList(message), ((ChatRoomMessageEvent) nextEvent()).getMessages());
    }

    @Test
    public void anImageDownloadsItsThumbnailBeforeItIsDispatched() throws Exception {
        // The media is stored under the id named in the JSON. The event only arrives after the
        // download, so the file already holds these bytes when it is read.
        IMServer.putMedia("img/1", new byte[]{1, 2, 3});
        sender.startDispatcher();
        MessageContentHolder ok = sender.receiveMessage(
                command(5, json("single", "alice", "image", "{\"media_id\":\"img/1\",\"width\":9,\"height\":9}")),
                true, true, 1);
        assertSame(ok, ((MessageEvent) nextEvent()).getMessage());
        assertEquals(MessageStatus.receive_success, ok.getStatus());
        File thumbnail = new File(((ImageContent) ok.getContent()).getLocalThumbnailPath());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(thumbnail.toPath()));

        // Voice media is saved to the content's local path rather than to a thumbnail.
        IMServer.putMedia("voice/1", new byte[]{4, 5});
        MessageContentHolder voice = sender.receiveMessage(
                command(8, json("single", "alice", "voice", "{\"media_id\":\"voice/1\"}")), true, true, 1);
        assertSame(voice, ((MessageEvent) nextEvent()).getMessage());
        File voiceFile = new File(((VoiceContent) voice.getContent()).getLocalPath());
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(voiceFile.toPath()));

        // An unknown media id still dispatches the message, with status receive_fail and no
        // thumbnail path.
        MessageContentHolder failed = sender.receiveMessage(
                command(6, json("single", "alice", "image", "{\"media_id\":\"missing\"}")), true, true, 1);
        assertSame(failed, ((MessageEvent) nextEvent()).getMessage());
        assertEquals(MessageStatus.receive_fail, failed.getStatus());
        assertNull(((ImageContent) failed.getContent()).getLocalThumbnailPath());
    }

    @Test
    public void aBatchOfMoreThan20DownloadsMediaOnlyForTheLast20() throws Exception {
        IMServer.putMedia("m", new byte[]{7});
        List<MessageProto.ChatMessage> batch = new ArrayList<MessageProto.ChatMessage>();
        // Ids 100 to 124 on group 2001, all pointing at the same media.
        for (int i = 0; i < 25; i++) {
            batch.add(chat(100 + i, json("group", "2001", "image", "{\"media_id\":\"m\"}")));
        }
        // No dispatcher is started, so the statuses alone show which messages were downloaded. The
        // result is copied into a list so the checks can index it by position.
        List<MessageContentHolder> messages = new ArrayList<MessageContentHolder>(sender.receiveMessages(1, batch,
                Collections.<Long, ReceiptProto.Receipt>emptyMap(), Collections.<Long>emptyList(),
                Collections.<Long>emptyList()));
        // Waits for the last message and for index 5, the first of the last 20. It then sleeps so
        // that any download of indexes 0 to 4 would have time to show.
        waitUntil(() -> messages.get(24).getStatus() == MessageStatus.receive_success
                && messages.get(5).getStatus() == MessageStatus.receive_success);
        Thread.sleep(200);
        for (int i = 0; i < 25; i++) {
            // With 25 messages, 25 - 20 = 5, so indexes 0 to 4 stay receive_going and indexes 5 to
            // 24 reach receive_success.
            assertEquals(i < 5 ? MessageStatus.receive_going : MessageStatus.receive_success,
                    messages.get(i).getStatus());
        }
    }

    @Test
    public void withoutANotificationManagerOnlyTheCurrentConversationIsQuiet() throws Exception {
        sender.startDispatcher();
        MessageContentHolder message = sender.receiveMessage(
                command(7, json("single", "alice", "text", "{\"text\":\"hi\"}")), false, true, 1);
        nextEvent();
        // A null message and a message in the on-screen conversation both return without error,
        // and cancelling with a null first argument does not throw either.
        sender.notifyIfNeeded(null);
        sender.notifyIfNeeded(message);
        sender.cancelNotification(null, "key");
        // Clearing the on-screen target makes the same message need a notification, which ends in
        // the expected NullPointerException.
        IMGlobals.currentChatTarget = null;
        try {
            sender.notifyIfNeeded(message);
            fail();
        } catch (NullPointerException expected) {
            // getSystemService("") gives no NotificationManager
        }
        try {
            // clearNotifications throws the same way, without any message to check.
            sender.clearNotifications();
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
