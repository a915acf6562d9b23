/*
 * Rooms live in JMessageClient's static maps rather than on the JMessage server: entering an
 * unseen room id creates it, and leaving drops only the member, so the room's messages replay to
 * whoever enters next.
 */
package cn.jpush.im.android.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/** Stand-in for the JMessage IM SDK and its server (no registry serves them): chat rooms, kept by JMessageClient's server part. */
public class ChatRoomManager {

	private static <T> void reply(final RequestCallback<T> callback, final int responseCode,
			final String responseMessage, final T result) {
		JMessageClient.post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(responseCode, responseMessage, result);
			}
		});
	}

	/** The logged-in user becomes a member; after the callback the room's earlier messages come as an event. */
	public static void enterChatRoom(long roomID, RequestCallback<Conversation> callback) {
		if (JMessageClient.myName == null) {
			reply(callback, 871300, "user not login", null);
			return;
		}
		if (!JMessageClient.roomMembers.containsKey(roomID)) {
			JMessageClient.roomMembers.put(roomID, new HashSet<String>());
			JMessageClient.roomMessages.put(roomID, new ArrayList<Message>());
		}
		JMessageClient.roomMembers.get(roomID).add(JMessageClient.myName);
		reply(callback, 0, "Success", Conversation.createChatRoomConversation(roomID));
		List<Message> earlier = JMessageClient.roomMessages.get(roomID);
		if (!earlier.isEmpty()) {
			JMessageClient.deliver(new ChatRoomMessageEvent(new ArrayList<Message>(earlier)));
		}
	}

	public static void leaveChatRoom(long roomID, RequestCallback<Conversation> callback) {
		Set<String> members = JMessageClient.roomMembers.get(roomID);
		if (members == null || !members.remove(JMessageClient.myName)) {
			reply(callback, 847002, "not in chat room", null);
			return;
		}
		reply(callback, 0, "Success", null);
	}

	/** A ChatRoomInfo for each room id, with its member count. */
	public static void getChatRoomInfos(Set<Long> roomIDs, RequestCallback<List<ChatRoomInfo>> callback) {
		List<ChatRoomInfo> infos = new ArrayList<ChatRoomInfo>();
		for (Long roomID : roomIDs) {
			Set<String> members = JMessageClient.roomMembers.get(roomID);
			infos.add(new ChatRoomInfo(members == null ? 0 : members.size()));
		}
		reply(callback, 0, "Success", infos);
	}
}
