package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;

/** Stand-in for the JMessage IM SDK and its server (no registry serves them): the conversation of a chat room, which makes the messages sent to it. */
public class Conversation {
	private final long roomID;

	private Conversation(long roomID) {
		this.roomID = roomID;
	}

	public static Conversation createChatRoomConversation(long roomID) {
		return new Conversation(roomID);
	}

	public Message createSendTextMessage(String text) {
		return createSendMessage(new TextContent(text));
	}

	/** The message is from the logged-in user, created now. */
	public Message createSendMessage(MessageContent content) {
		return new Message(roomID, JMessageClient.getMyInfo(), content, System.currentTimeMillis());
	}
}
