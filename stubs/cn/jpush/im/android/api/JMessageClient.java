/*
 * Users, login and chat rooms live in static maps in this process instead of on the JMessage
 * server, so login only records myName and logout only clears it.
 */
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Stand-in for the JMessage IM SDK and its server (no registry serves them). The server's part runs in this process: it keeps the users, the logged-in user and the
 * chat rooms (members and messages), and serves one client, whose event receivers get every room
 * message. Code 0 is success; callbacks and events come through the main looper, as the SDK's do.
 */
public class JMessageClient {
	static final Map<String, String> passwords = new HashMap<String, String>();
	static final Map<String, UserInfo> users = new HashMap<String, UserInfo>();
	static final Map<Long, Set<String>> roomMembers = new HashMap<Long, Set<String>>();
	static final Map<Long, List<Message>> roomMessages = new HashMap<Long, List<Message>>();
	private static final List<Object> receivers = new ArrayList<Object>();
	static String myName;

	static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}

	static void reply(final BasicCallback callback, final int responseCode, final String responseMessage) {
		post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(responseCode, responseMessage);
			}
		});
	}

	public static void register(String userName, String password, RegisterOptionalUserInfo info, BasicCallback callback) {
		if (users.containsKey(userName)) {
			reply(callback, 898001, "user exist");
			return;
		}
		passwords.put(userName, password);
		users.put(userName, new UserInfo(userName, info.getNickname(), info.getSignature()));
		reply(callback, 0, "Success");
	}

	public static void login(String userName, String password, BasicCallback callback) {
		if (!users.containsKey(userName)) {
			reply(callback, 801003, "user not exist");
		} else if (!passwords.get(userName).equals(password)) {
			reply(callback, 801004, "invalid password");
		} else {
			myName = userName;
			reply(callback, 0, "Success");
		}
	}

	public static void logout() {
		myName = null;
	}

	/** A copy of the logged-in user's info, or null when nobody is logged in. */
	public static UserInfo getMyInfo() {
		UserInfo me = myName == null ? null : users.get(myName);
		return me == null ? null : new UserInfo(me.getUserName(), me.getNickname(), me.getSignature());
	}

	public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
		if (myName == null) {
			reply(callback, 871300, "user not login");
			return;
		}
		UserInfo me = users.get(myName);
		me.setNickname(info.getNickname());
		me.setSignature(info.getSignature());
		reply(callback, 0, "Success");
	}

	/** The room's conversation once the logged-in user has entered the room, else null. */
	public static Conversation getChatRoomConversation(long roomID) {
		Set<String> members = roomMembers.get(roomID);
		return members != null && members.contains(myName) ? Conversation.createChatRoomConversation(roomID) : null;
	}

	/** Stores the message in its room, answers its sender and hands it to the receivers. */
	public static void sendMessage(Message message) {
		BasicCallback callback = message.getOnSendCompleteCallback();
		// Only messages to a room the logged-in user has entered are accepted here, with 847001
		// otherwise; the JMessage SDK also sends single and group chat messages.
		if (getChatRoomConversation(message.getTargetID()) == null || message.getFromUser() == null) {
			if (callback != null) {
				reply(callback, 847001, "not in chat room");
			}
			return;
		}
		roomMessages.get(message.getTargetID()).add(message);
		if (callback != null) {
			reply(callback, 0, "Success");
		}
		deliver(new ChatRoomMessageEvent(Collections.singletonList(message)));
	}

	public static void registerEventReceiver(Object receiver) {
		receivers.add(receiver);
	}

	/** Each receiver gets the event through its onEvent overload for the event's type. */
	static void deliver(final Object event) {
		post(new Runnable() {
			@Override
			public void run() {
				for (Object receiver : new ArrayList<Object>(receivers)) {
					try {
						Method onEvent = receiver.getClass().getMethod("onEvent", event.getClass());
						onEvent.invoke(receiver, event);
					} catch (NoSuchMethodException e) {
						// this receiver does not take such events
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		});
	}
}
