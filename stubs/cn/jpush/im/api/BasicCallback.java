package cn.jpush.im.api;

/** Stand-in for the JMessage IM SDK and its server (no registry serves them): a result without data; code 0 is success. */
public abstract class BasicCallback {
	public abstract void gotResult(int responseCode, String responseMessage);
}
