package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for the JMessage IM SDK and its server (no registry serves them): what a message carries. */
public abstract class MessageContent {
	public abstract ContentType getContentType();
}
