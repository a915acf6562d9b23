package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for the JMessage IM SDK and its server (no registry serves them): a text. */
public class TextContent extends MessageContent {
	private final String text;

	public TextContent(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public ContentType getContentType() {
		return ContentType.text;
	}
}
