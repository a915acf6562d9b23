package cn.jpush.im.android.api.event;

/** Stand-in for the JMessage IM SDK and its server (no registry serves them): a tap on a message notification; this replacement shows none, so none comes. */
public class NotificationClickEvent {
}
