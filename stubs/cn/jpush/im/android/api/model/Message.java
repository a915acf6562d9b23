package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.api.BasicCallback;

/** Stand-in for the JMessage IM SDK and its server (no registry serves them): a chat room message. */
public class Message {
	private final long roomID;
	private final UserInfo fromUser;
	private final MessageContent content;
	private final long createTime;
	private BasicCallback onSendComplete;

	Message(long roomID, UserInfo fromUser, MessageContent content, long createTime) {
		this.roomID = roomID;
		this.fromUser = fromUser;
		this.content = content;
		this.createTime = createTime;
	}

	/** The room the message goes to. */
	public long getTargetID() {
		return roomID;
	}

	public UserInfo getFromUser() {
		return fromUser;
	}

	public MessageContent getContent() {
		return content;
	}

	public ContentType getContentType() {
		return content.getContentType();
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * Only stores the callback, which the real SDK calls itself once the send ends.
	 */
	public void setOnSendCompleteCallback(BasicCallback callback) {
		onSendComplete = callback;
	}

	public BasicCallback getOnSendCompleteCallback() {
		return onSendComplete;
	}
}
