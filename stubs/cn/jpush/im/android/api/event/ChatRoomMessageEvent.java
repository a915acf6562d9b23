package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Message;

/** Stand-in for the JMessage IM SDK and its server (no registry serves them): messages of a chat room, new or from before this client entered. */
public class ChatRoomMessageEvent {
	private final List<Message> messages;

	public ChatRoomMessageEvent(List<Message> messages) {
		this.messages = messages;
	}

	public List<Message> getMessages() {
		return messages;
	}
}
