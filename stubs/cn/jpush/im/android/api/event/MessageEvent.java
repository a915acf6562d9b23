package cn.jpush.im.android.api.event;

/** Stand-in for the JMessage IM SDK and its server (no registry serves them): a one-to-one or group message; this replacement has only chat rooms, so none comes. */
public class MessageEvent {
}
