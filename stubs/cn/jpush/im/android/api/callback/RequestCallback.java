package cn.jpush.im.android.api.callback;

/** Stand-in for the JMessage IM SDK and its server (no registry serves them): a result with data; code 0 is success. */
public abstract class RequestCallback<T> {
	public abstract void gotResult(int responseCode, String responseMessage, T result);
}
