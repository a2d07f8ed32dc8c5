/*
 * Receives incoming chat messages, either one command, one sync payload or a sync batch, and
 * parses each into a MessageContentHolder. Image, voice and compound content first start an
 * automatic download, and DownloadCallback takes the message on once the download finishes; other
 * content goes straight to dispatch. Dispatch holds messages in a shared queue until
 * startDispatcher sets the notifying flag, then a background thread empties the queue and later
 * messages are processed directly. Processing fetches missing group or user info, updates the
 * conversation, posts an EventBus event and may show a system notification. clearNotifications
 * clears the flag again, so messages queue until the next startDispatcher.
 */
package cn.jpush.im.android.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.im.android.IMGlobals;
import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageBaseEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.concurrent.TaskExecutor;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.conversation.MessageContentHolder;
import cn.jpush.im.android.conversation.UserEntity;
import org.greenrobot.eventbus.EventBus;
import cn.jpush.im.android.helpers.IMReceiver;
import cn.jpush.im.android.protocol.proto.CommandProto;
import cn.jpush.im.android.protocol.proto.MessageProto;
import cn.jpush.im.android.protocol.proto.ReceiptProto;
import cn.jpush.im.android.storage.ConversationManager;
import cn.jpush.im.android.group.GroupMemberStore;
import cn.jpush.im.android.group.UserEntityStore;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.android.tasks.GetGroupMembersTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;
import cn.jpush.im.android.utils.Logger;
import cn.jpush.im.android.utils.MessageParser;
import cn.jpush.im.android.utils.ServerCommandUtils;
import cn.jpush.im.android.utils.download.MediaDownloader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton reached through getInstance. Its instance state (dispatch flag, pending queue, last
 * notify time) is shared by the TaskExecutor receiving threads, download callbacks and the
 * dispatcher thread.
 */
public final class MessageSender {
	/**
	 * Created lazily by the synchronized getInstance.
	 */
	private static MessageSender instance;
	/**
	 * Filled once by the static initializer and read only by index; the instance field at the
	 * manager lookup below already depends on it, which works because static initialization
	 * finishes before any instance exists.
	 */
	private static final String[] STRINGS;
	private static final String[] DISPATCH_STRINGS;
	private static final String[] DOWNLOAD_STRINGS;
	/**
	 * False until startDispatcher runs. While it is false, dispatchMessage queues messages instead
	 * of processing them. clearNotifications sets it back to false.
	 */
	private AtomicBoolean notifying = new AtomicBoolean(false);
	/**
	 * Time in milliseconds of the last notification allowed to ring. Starting at 0 lets the first
	 * notification ring.
	 */
	private long lastNotifyTime = 0;
	/**
	 * Holds PendingMessage items. Its own monitor guards the check of notifying against the
	 * enqueue, and startDispatcher takes the same monitor to flip the flag.
	 */
	private MessageQueue queue = new MessageQueue();
	private NotificationManager notificationManager = (NotificationManager) IMGlobals.appContext.getSystemService(STRINGS[51]);
	/**
	 * Its icon is used as both the small and large notification icon; set in the constructor.
	 */
	private ApplicationInfo appInfo;
	
	static {
		// Each of the three tables is decoded with its own five-value key.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i], 70, 34, 77, 36, 15);
		}
		STRINGS = decoded;
		
		String[] encodedDispatch = { "", "" };
		String[] decodedDispatch = new String[encodedDispatch.length];
		for (int i = 0; i < encodedDispatch.length; i++) {
			decodedDispatch[i] = decode(encodedDispatch[i], 110, 9, 4, 100, 83);
		}
		DISPATCH_STRINGS = decodedDispatch;
		
		String[] encodedDownload = { "", "" };
		String[] decodedDownload = new String[encodedDownload.length];
		for (int i = 0; i < encodedDownload.length; i++) {
			decodedDownload[i] = decode(encodedDownload[i], 115, 42, 123, 113, 70);
		}
		DOWNLOAD_STRINGS = decodedDownload;
	}
	
	// Strings are stored XOR-ed with a rotating five-value key.
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		// The key repeats every five characters: index % 5 picks the key, so index 7 gives 7 % 5 =
		// 2 and uses key2. Applying the same key again restores the input, because XOR is its own
		// inverse. Interning makes equal results share one String instance.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
			index++;
		}
		return new String(chars).intern();
	}
	
	/**
	 * On API 26 and later, registers a notification channel through reflection, so the code has no
	 * compile-time reference to the channel class. One table entry serves as both channel id and
	 * name. showNotification uses the same entry as its channel id.
	 */
	private MessageSender() {
		String channelId = STRINGS[12];
		String channelName = STRINGS[12];
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				Class notificationChannelClass = Class.forName(STRINGS[49]);
				Object notificationChannel = notificationChannelClass.getConstructor(String.class, CharSequence.class , int.class)
						.newInstance(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
				notificationManager.getClass().getMethod(STRINGS[50], notificationChannelClass)
						.invoke(notificationManager, notificationChannel);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		appInfo = IMGlobals.appContext.getApplicationInfo();
	}
	
	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized MessageSender getInstance() {
		if (instance == null) {
			instance = new MessageSender();
		}
		
		return instance;
	}
	
	/**
	 * Chatroom targets get a ChatRoomMessageEvent wrapping a one-element list; every other target,
	 * and a null msg, get a MessageEvent. Both are posted on the default EventBus.
	 */
	public static void postMessageEvent(int code, String desc, Message msg) {
		MessageBaseEvent event;
		if (msg != null && msg.getTargetType() == ConversationType.chatroom) {
			event = new ChatRoomMessageEvent(code, desc, Collections.singletonList(msg));
		} else {
			event = new MessageEvent(code, desc, msg);
		}
		EventBus.getDefault().post(event);
	}
	
	/**
	 * Runs receiveMessage off the caller's thread with notify and save both on and message type 1.
	 */
	public void enqueueMessage(final CommandProto.MessageCommand messageReceiveCmd) {
		TaskExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				receiveMessage(messageReceiveCmd, true, true, 1);
			}
		});
	}
	
	/**
	 * Receive sync message
	 * @param syncPayload
	 * @param messageType
	 */
	public void enqueueSyncMessage(final MessageProto.ChatMessage syncPayload, final int messageType) {
		// Sync payloads are built without notification; buildMessage always passes saveFlag true.
		TaskExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				buildMessage(syncPayload, false, messageType);
			}
		});
	}
	
	/**
	 * Build a message from a received payload and hand it on for download or dispatch.
	 * @param messageReceiveCmd
	 * @param notifyFlag
	 * @param messageType 
	 * @return MessageContentHolder
	 */
	private MessageContentHolder buildMessage(MessageProto.ChatMessage messageReceiveCmd, boolean notifyFlag, final int messageType) {
		// Returns null before parsing when the SDK is not initialised, so callers must handle a
		// null result.
		if (!ServerCommandUtils.checkInitState(STRINGS[44])) {
			Logger.error(STRINGS[1], STRINGS[45]);
			return null;
		}
		
		MessageProto.MessageHead head = messageReceiveCmd.getHead();
		Logger.debug(STRINGS[1], STRINGS[43] + head.getAppKey().toStringUtf8());
		Logger.debug(STRINGS[1], STRINGS[48] + messageReceiveCmd.getBody().getType() 
				+ STRINGS[47] + messageReceiveCmd.getBody().getVersion() + STRINGS[46] 
				+ messageReceiveCmd.getBody().getFlag());
		
		MessageContentHolder message = MessageParser.fromChatMessage(messageReceiveCmd, messageType);
		// When a download starts, DownloadCallback calls dispatchMessage after completion.
		// Returning here keeps the message from being dispatched twice.
		if (tryAutoDownload(message, notifyFlag, true, false)) {
			return message;
		}
		
		dispatchMessage(message, notifyFlag, true);
		
		return message;
	}
	
	/**
	 * Same flow as buildMessage but parses a MessageCommand, and the caller chooses saveFlag.
	 * Returns null when not initialised.
	 */
	public MessageContentHolder receiveMessage(final CommandProto.MessageCommand messageReceiveCmd, boolean notifyFlag, 
			boolean saveFlag, final int messageType) {		
		
		if (!ServerCommandUtils.checkInitState(STRINGS[9])) {
			Logger.error(STRINGS[1], STRINGS[8]);
			return null;
		}
		String appKey = messageReceiveCmd.getAppKey().toStringUtf8();
		Logger.debug(STRINGS[1], STRINGS[10] + appKey);
		
		MessageContentHolder message = MessageParser.fromCommand(messageReceiveCmd, messageType);
		if (tryAutoDownload(message, notifyFlag, saveFlag, false)) {
			return message;
		}
		
		dispatchMessage(message, notifyFlag, saveFlag);
		
		return message;
	}
	
	/**
	 * Parses a sync batch and returns the holders, or null when not initialised or when the parser
	 * yields null. Media downloads and the single notification are started for the batch, always
	 * with saving off.
	 */
	public Collection<MessageContentHolder> receiveMessages(
			long rid, 
			List<MessageProto.ChatMessage> msgReceivedList, 
			Map<Long, ReceiptProto.Receipt> msgReceiptMap, 
			Collection<Long> offlineTimeoutRids,
			Collection<Long> epidList) {
		
		if (!ServerCommandUtils.checkInitState(STRINGS[42])) {
			Logger.error(STRINGS[1], STRINGS[41]);
			return null;
		}
		
		Collection<MessageContentHolder> messageContentHolders = MessageParser.fromSyncBatch(
				rid, msgReceivedList, msgReceiptMap, offlineTimeoutRids, epidList);
		if (messageContentHolders == null) {
			return null;
		}
		
		//find the newest message that allows a notification, only notify this message.
		MessageContentHolder newestMsg = null;
		Object [] objMsgs = messageContentHolders.toArray();
		// A notification is considered only when offlineTimeoutRids is non-empty, and only on the
		// last element of the batch.
		boolean shouldNotify = !offlineTimeoutRids.isEmpty();
		//if so, only notify last msg after process
		int len = objMsgs.length;
		int i = 0;
		boolean isLast = false;
		// newestMsg ends as the last holder, in array order up to the current index, whose sending
		// options allow a notification.
		while (i < len) {
			MessageContentHolder msg = (MessageContentHolder) objMsgs[i];
			if (msg.getSendingOptions().isShowNotification()) {
				newestMsg = msg;
			}
			// of a batch over 20 messages only the last 20 get their media downloaded
			boolean isNeedDownload = !(len > 20 && (len -20) > i) 
					&& (msg.getContent() instanceof MediaContent || msg.getContent() instanceof CompoundContent);
			if (len -1 == i) {
				isLast = true;
			}
			if (isNeedDownload) {
				// For the last item, the notify flag travels in the callback, so the downloaded
				// last message itself is dispatched with notification after its download.
				tryAutoDownload(msg, shouldNotify && isLast, false, true);
			} else if (shouldNotify && isLast) {
				// Non-downloading items other than the last are returned without dispatch here.
				// When the last item needs no download, newestMsg is dispatched with notification
				// and without saving.
				dispatchMessage(newestMsg, true, false);
			}
			
			i++;
		}
		return messageContentHolders;
	}
	
	/**
	 * Ignores null; showNotification's own settings checks decide whether anything appears.
	 */
	public void notifyIfNeeded(MessageContentHolder message) {
		if (message == null) {
			return;
		}
		
		showNotification(message);
	}
	
	/**
	 * Start an automatic download for image, voice and compound content.
	 * @return whether a download was started
	 */
	private boolean tryAutoDownload(final MessageContentHolder message, final boolean notifyFlag, 
			final boolean saveFlag, boolean isDownloadinBulk) {
		// A fresh downloader and callback per call; the callback carries notifyFlag and saveFlag
		// into the later dispatch.
		MediaDownloader mediaDownloader = new MediaDownloader();
		DownloadCallback callback = new DownloadCallback(message, notifyFlag, saveFlag);
		
		 
		// Images fetch only a thumbnail sized by the content's width and height. Voice fetches the
		// full media. Compound content drives its own download with the same callback. Any other
		// content returns false, and the caller dispatches it directly.
		if (message.getContent() instanceof ImageContent) {
			ImageContent imageContent = (ImageContent) message.getContent();
			mediaDownloader.downloadThumbnail(message, imageContent.getWidth(), imageContent.getHeight()
					, imageContent.getMediaID(), callback, isDownloadinBulk);
			return true;
		} else if (message.getContent() instanceof VoiceContent) {
			VoiceContent voiceContent = (VoiceContent) message.getContent();
			mediaDownloader.downloadMedia(message, voiceContent.getMediaID(), callback, isDownloadinBulk);
			return true;
		} else if (message.getContent() instanceof CompoundContent) {
			CompoundContent compoundContent = (CompoundContent) message.getContent();
			compoundContent.autoDownloadWhenMsgReceived(message, callback);
			return true;
		}
		return false;
	}
	
	/*
	 * Shows a notification unless notifications are switched off, the target is set to no-disturb,
	 * the message disables it, its conversation is the current one, the mode's high bit is set,
	 * or it is a custom message without a custom notification.
	 */
	private void showNotification(MessageContentHolder message) {
		// A notification state of 1 turns off all notifications.
		boolean notificationDisabled = UserSession.getNotificationState() == 1;
		boolean isNoDisturb = false;
		ConversationType type = message.getTargetType();
		String targetID = "";
		boolean defaultShowNotification = true;
		// Single targets key on id plus app key, other types on id alone; the key is compared with
		// IMGlobals.currentChatTarget. Target info is cast to UserInfo for single chats and to
		// GroupInfo otherwise.
		if (ConversationType.single == type) {
			targetID = message.getTargetID() + message.getTargetAppKey();
			UserInfo userInfo = (UserInfo) message.getTargetInfo();
			if (1 == userInfo.getNoDisturb()) {
				isNoDisturb = true;
			}
		} else {
			targetID = message.getTargetID();
			GroupInfo groupInfo = (GroupInfo) message.getTargetInfo();
			if (1 == groupInfo.getNoDisturb()) {
				isNoDisturb = true;
			}
		}
		if (message.getSendingOptions() != null) {
			defaultShowNotification = message.getSendingOptions().isShowNotification();
		}
		//current conversation
		boolean isCurrentConversation = targetID.equals(IMGlobals.currentChatTarget);
		// Masking with 0x80000000 tests the int's sign bit, so any negative mode value suppresses
		// the notification.
		boolean isinForeground = (UserSession.getNotificationMode() & 0x80000000) != 0;
		//message type
		boolean isCustomMessageType = message.getContentType() == ContentType.custom;
		boolean customNoficationEnabled = false;
		if (message.getSendingOptions() != null) {
			customNoficationEnabled = message.getSendingOptions().isCustomNotficationEnabled();
		}
		// Only custom-type content needs the custom notification option; every other type passes
		// this check.
		boolean allowNotifyContentType = !isCustomMessageType || customNoficationEnabled;
		boolean notify = !notificationDisabled 
				&& !isNoDisturb 
				&& defaultShowNotification 
				&& !isCurrentConversation
				&& !isinForeground
				&& allowNotifyContentType;
		Notification notification = null;
		if (notify) {
			long now = System.currentTimeMillis();
			//notification ring configuration
			int notifyMode = UserSession.getNotificationMode();
			
			//within 5 seconds of the last notification, notify without sound, vibration or lights
			if (Math.abs(now - lastNotifyTime) < 5000) {
				notifyMode = 0;
			} else {
				lastNotifyTime = now;
			}
			
			//get conversation by message
			ConversationImpl convers = ConversationManager.getInstance().getConversation(
					message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
			// Returns with nothing shown; lastNotifyTime may already have been advanced above.
			if (convers == null) {
				Logger.warn(STRINGS[1], STRINGS[26]);
				return;
			}
			
			//count unread message
			int unreadMsgCnt = convers.getUnReadMsgCnt();
			
			// sender name: the message's name for sender type 1, else note name > message's name > display name > user id
			UserEntity fromUser = (UserEntity) message.getFromUser();
			String fromName;
			if (!TextUtils.isEmpty(message.getFromName()) && message.getFromTypeCode() == 1) {
				fromName = message.getFromName();
			} else if (fromUser != null && !TextUtils.isEmpty(fromUser.getNotename())) {
				fromName = fromUser.getNotename();
			} else if (!TextUtils.isEmpty(message.getFromName())) {
				fromName = message.getFromName();
			} else if (fromUser != null) {
				fromName = fromUser.getDisplayName(false);
			} else {
				fromName = message.getFromID();
			}
			
			// unread count appended to the title
			String unreadCount = "";
			// The formatted unread suffix appears only for two or more unread messages, using
			// Locale.CHINA formatting.
			if (unreadMsgCnt > 1) {
				unreadCount = String.format(Locale.CHINA, STRINGS[23], unreadMsgCnt);
			}
			
			//if group type, title = group
			String title = fromName;
			// Group titles prefer the group name, then the conversation title, then a fixed table
			// text. Only single chats keep the sender name as title.
			if (ConversationType.group == convers.getType()) {
				GroupInfoImpl groupInfo = (GroupInfoImpl) convers.getTargetInfo();
				if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getGroupName())) {
					title = groupInfo.getGroupName();
				} else if (!TextUtils.isEmpty(convers.getTitle())) {
					title = convers.getTitle();
				} else {
					title = STRINGS[37];
				}
			}
			
			title += unreadCount;
			
			// get Notification text and ticker
			String text = "";
			String ticker;
			// Prompt content shows its prompt text as both text and ticker, with no sender name.
			if (ContentType.prompt == message.getContentType()) {
				PromptContent promptContent = (PromptContent) message.getContent();
				text = promptContent.getPromptText();
				ticker = text;
			} else {
				// A custom notification replaces the whole title, dropping the unread suffix added
				// above. The at-prefix is added only when the message mentions me or everyone.
				if (message.getSendingOptions() != null && message.getSendingOptions().isCustomNotficationEnabled()) {
					title = message.getSendingOptions().getNotificationTitle();
					if (message.isAtMe() || message.isAtAll()) {
						text += message.getSendingOptions().getNotificationAtPrefix();
					}
					
					Logger.debug(STRINGS[1], STRINGS[22] + message.isAtMe() + STRINGS[31] + message.isAtAll()
							+ STRINGS[36] + message.getSendingOptions().getNotificationAtPrefix());
					
					text += message.getSendingOptions().getNotificationText();
					Logger.debug(STRINGS[1], STRINGS[38] + text);
					ticker = text;
				} else {
					String atPrefix = "";
					if (message.isAtMe()) {
						atPrefix = STRINGS[17];
					}
					// Checked after at-me, so when both apply the at-all prefix wins.
					if (message.isAtAll()) {
						atPrefix = STRINGS[15];
					}
					String sender = atPrefix + fromName;
					// Each content type has separate text and ticker table entries; unlisted types
					// fall to the default pair.
					switch (message.getContentType()) {
					case text:
						TextContent textContent = (TextContent) message.getContent();
						text = sender + textContent.getText();
						ticker = text;
						break;
					case image:
						text = sender + STRINGS[24];
						ticker = sender + STRINGS[20];
						break;
					case file:
						text = sender + STRINGS[29];
						ticker = sender + STRINGS[21];
						break;
					case voice:
						text = sender + STRINGS[34];
						ticker = sender + STRINGS[11];
						break;
					case location:
						text = sender + STRINGS[30];
						ticker = sender + STRINGS[25];
						break;
					case video:
						text = sender + STRINGS[27];
						ticker = sender + STRINGS[16];
						break;
					default:
						text = sender + STRINGS[13];
						ticker = sender + STRINGS[39];
						break;
					}
				}
			}
			
			// Build an Intent
			Intent intent = new Intent(IMGlobals.appContext, IMReceiver.class);
			intent.addCategory(IMGlobals.appContext.getPackageName());
			intent.putExtra(STRINGS[32], STRINGS[33]);
			intent.putExtra(STRINGS[14], message.getTargetID());
			intent.putExtra(STRINGS[35], message.getTargetAppKey());
			intent.putExtra(STRINGS[19], convers.getType().toString());
			intent.putExtra(STRINGS[18], message.getServerMessageId());
			
			String notifiTAG = message.getTargetID() + message.getTargetAppKey();
			// The request code is the hash of target id plus app key, the same value used as
			// notification id below and in cancelNotification. With FLAG_UPDATE_CURRENT, a newer
			// message in the same conversation replaces the pending intent's extras and the shown
			// notification.
			PendingIntent contentIntent = PendingIntent.getBroadcast(IMGlobals.appContext, 
					notifiTAG.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Before Honeycomb the notification is filled field by field instead of through
			// Notification.Builder.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { // old way
				notification = new Notification();
				notification.setLatestEventInfo(IMGlobals.appContext, title, text, contentIntent);
				notification.icon = appInfo.icon;
				notification.when = System.currentTimeMillis();
				notification.tickerText = ticker;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
			} else { // new way
				Notification.Builder builder = new Notification.Builder(IMGlobals.appContext)
					 .setContentTitle(title)
					 .setContentText(text)
					 .setTicker(ticker)
					 .setSmallIcon(appInfo.icon)
					 .setLargeIcon(BitmapFactory.decodeResource(IMGlobals.appContext.getResources(), appInfo.icon))
					 .setAutoCancel(true)
					 .setContentIntent(contentIntent);
				// Uses the same channel id the constructor registered, passed to a one-String
				// builder method named by a table entry and invoked by reflection. Failures are
				// only printed.
				String channelId = STRINGS[12];
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					try {
						builder.getClass().getMethod(STRINGS[28], String.class)
								.invoke(builder, channelId);
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
				// getNotification before Jelly Bean; build from then on.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					notification = builder.getNotification();
				} else {
					notification = builder.build();
				}
			}
			
			// Mode bits: 1 adds sound, 2 vibration and 4 lights; for example mode 5 gives sound
			// and lights. A throttled mode of 0 adds none.
			if ((notifyMode & 1) != 0) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			
			if ((notifyMode & 2) != 0) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			
			if ((notifyMode & 4) != 0) {
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				notification.defaults |= Notification.DEFAULT_LIGHTS;
			}
		}
		
		// Stays null whenever any check above blocked the notification, so nothing is posted.
		if (notification != null) {
			notificationManager.notify((message.getTargetID() + message.getTargetAppKey()).hashCode(), notification);
		} 
	}
	
	/**
	 * Process a received message: load missing target info, post the message event and show a notification.
	 * @param message
	 */
	private void processMessage(MessageContentHolder message, boolean notifyFlag, 
			boolean saveFlag) {
		// Null messages and messages without a conversation are dropped with only a log line.
		if (message == null) {
			Logger.info(STRINGS[1], STRINGS[5]);
			return;
		}
		ConversationImpl conversation = ConversationManager.getInstance().getConversation(
					message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
		if (conversation == null) {
			Logger.debug(STRINGS[1], STRINGS[3]);
			return;
		}
		switch (conversation.getType()) {
		case group:
			//process message receive in group
			long gid;
			try {
				// Group target ids must parse as a long; otherwise processing stops before any
				// event or notification.
				gid = Long.parseLong(conversation.getTargetId());
			} catch (NumberFormatException e) {
				Logger.fatal(STRINGS[1], STRINGS[4]);
				return;
			}
			//load group info or group members from server when missing.
			GroupInfoImpl groupInfo = GroupMemberStore.getGroupInfo(gid);
			if (groupInfo == null) {
				new GetGroupInfoTask(gid, null, false, false, false).execute();
			} else {
				Set<Long> members = groupInfo.getMemberUids();
				if (members == null || members.isEmpty()) {
					new GetGroupMembersTask(gid, null, false, true).execute();
				}
			}				
			break;
		case single:
			//process message receive in user
			// If the user info is null , need to pull the user info from uid
			UserInfo targetInfo = UserEntityStore.getInstance().getUserInfo(
					conversation.getTargetId(), conversation.getTargetAppKey());
			if (targetInfo == null) {
				new GetUserInfoTask(conversation.getTargetId(), 
						conversation.getTargetAppKey(), null, false, false, true).execute();
			}
			break;
		default:
			break;
		}
		
		// Only saving paths update the conversation and post the event. Without saveFlag no
		// MessageEvent is posted.
		if (saveFlag) {
			//also refresh user info after receiving a message if there is
			//update of senders info.
			UserInfo curSnapshot = message.getFromUser();
			// Refetches the sender when the message carries a sender modification time newer than
			// the cached snapshot's.
			if (curSnapshot != null && message.getSenderUserInfoMTime() > curSnapshot.getmTime()) {
				Logger.debug(STRINGS[1], STRINGS[6]);
				new GetUserInfoTask(curSnapshot.getUserID(), null, true, false, 
						false).execute();
			}
			
			conversation.updateLatestMessage(message.getServerMessageId(), message.getCreateTime());
			MessageSender.postMessageEvent(0, STRINGS[7], message);
		}
		
		// Outgoing messages never notify, even with notifyFlag set.
		if (notifyFlag && message.getDirect() == MessageDirect.receive) {
			showNotification(message);
		}
	}
	
	private void dispatchMessage(MessageContentHolder message,
			boolean notifyFlag, boolean saveFlag) {
		// 与 startDispatcher 同锁: 入队的消息一定在取队列的线程开始之前
		synchronized (queue) {
			// Once the flag is true, the message is processed on the caller's thread, outside the
			// lock.
			if (!notifying.get()) {
				Logger.debug(STRINGS[1], STRINGS[0] + queue.items);
				queue.enqueue(new PendingMessage(message, notifyFlag, saveFlag));
				return;
			}
		}
		Logger.debug(STRINGS[1], STRINGS[2]);
		processMessage(message, notifyFlag, saveFlag);
	}
	
	/**
	 * Uses the same target id plus app key hash as showNotification; a null argument cancels
	 * nothing.
	 */
	public void cancelNotification(String targetID, String appKey) {
		if (targetID == null || appKey == null) {
			return;
		}
				
		String notifiTag = targetID + appKey;
		notificationManager.cancel(notifiTag.hashCode());
	}
	
	/**
	 * Queued messages are dropped unprocessed. Until startDispatcher runs again, new messages are
	 * queued instead of processed.
	 */
	public void clearNotifications() {
		notificationManager.cancelAll();
		notifying.set(false);
		queue.clear();
	}
	
	/**
	 * Setting the flag under the queue lock means any dispatchMessage that saw false has finished
	 * enqueuing. Each call starts a new thread that processes queued messages until the queue
	 * reports none left.
	 */
	public void startDispatcher() {
		synchronized (queue) {
			notifying.set(true);
		}
		
		// Get all pending message if it have
		if (notifying.get()) {
			Logger.debug(STRINGS[1], STRINGS[40] + queue.items);
			new Thread(new Runnable() {
								
				@Override
				public void run() {
					while (queue.hasNext()) {
						Logger.debug(DISPATCH_STRINGS[0], DISPATCH_STRINGS[1] + queue.items);
						PendingMessage pendingMessage = (PendingMessage) queue.dequeue();
						processMessage(pendingMessage.message, pendingMessage.notifyFlag, 
								pendingMessage.cacheFlag);
					}
					
				}
			}).start();
		}
	}
	
	/**
	 * cacheFlag carries the saveFlag given to dispatchMessage.
	 */
	private final class PendingMessage {
		public MessageContentHolder message;
		boolean notifyFlag;
		boolean cacheFlag;
		
		public PendingMessage(MessageContentHolder message, boolean notifyFlag, boolean cacheFlag) {
			this.message = message;
			this.notifyFlag = notifyFlag;
			this.cacheFlag = cacheFlag;
		}
	}
	
	/**
	 * Completes the deferred dispatch started by tryAutoDownload, after recording the download
	 * outcome on the message.
	 */
	private final class DownloadCallback extends DownloadCompletionCallback {
		private MessageContentHolder message;
		private boolean notifyFlag = true;
		private boolean cacheFlag = true;
		
		DownloadCallback(MessageContentHolder message, boolean notifyFlag, boolean cacheFlag) {
			super(false);
			this.message = message;
			this.notifyFlag = notifyFlag;
			this.cacheFlag = cacheFlag;
		}

		@Override
		public void onComplete(int status, String desc, File file) {
			ConversationImpl conversation = ConversationManager.getInstance()
					.getConversation(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
			// Returns without dispatching, so the message gets no event and no notification.
			if (conversation == null) {
				Logger.warn(DOWNLOAD_STRINGS[1], DOWNLOAD_STRINGS[0]);
				return;
			}
			
			MessageStatus messageStatus = MessageStatus.receive_success;
			
			// Compound content updates itself; only image and voice content get paths and status
			// here.
			if (!(message.getContent() instanceof CompoundContent)) {
				// Status 0 stores the downloaded file's path (thumbnail for images, local path for
				// voice) and saves the content. Any other status marks the message receive_fail.
				// Either way the status is saved and the message is then dispatched.
				if (status == 0) {
					switch (message.getContentType()) {
					case image:
						ImageContent imageContent = (ImageContent) message.getContent();
						imageContent.setLocalThumbnailPath(file.getAbsolutePath());
						break;
					case voice:
						VoiceContent voiceContent = (VoiceContent) message.getContent();
						voiceContent.setLocalPath(file.getAbsolutePath());
						break;
					default:
						break;
					}
					conversation.updateMessageContent(message, message.getContent());
				} else {//download file failed, direct update message status
					messageStatus = MessageStatus.receive_fail;
				}
				conversation.updateMessageStatus(message, messageStatus);
			}
			
			// Deal the message after downloading is finished
			dispatchMessage(message, notifyFlag, cacheFlag);
		}
	}
}
