package cn.jpush.android.api;

/** Stand-in for the JPush SDK's tag/alias operation result (the push service is not in this repo). */
public class JPushMessage {
}
