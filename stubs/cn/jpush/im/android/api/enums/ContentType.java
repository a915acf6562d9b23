package cn.jpush.im.android.api.enums;

/** Stand-in for the JMessage IM SDK and its server (no registry serves them). */
public enum ContentType {
	text, image
}
