package cn.jpush.im.android.api.callback;

import java.io.File;

/** Stand-in for the JMessage IM SDK and its server (no registry serves them): a finished download and its local file. */
public abstract class DownloadCompletionCallback {
	public abstract void onComplete(int responseCode, String responseMessage, File file);
}
