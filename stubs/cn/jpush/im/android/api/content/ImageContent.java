/*
 * Keeps the file's bytes in memory rather than uploading them to the JMessage server, and each
 * downloadOriginImage call writes them to a new temp file.
 */
package cn.jpush.im.android.api.content;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

/**
 * Stand-in for the JMessage IM SDK and its server (no registry serves them): an image. Creating one uploads the file's bytes (kept here, as the server keeps them);
 * downloading writes them to a local file.
 */
public class ImageContent extends MessageContent {
	private final byte[] image;
	private final String format;

	private ImageContent(byte[] image, String format) {
		this.image = image;
		this.format = format;
	}

	public static void createImageContentAsync(File file, String format, final CreateImageContentCallback callback)
			throws FileNotFoundException {
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		try {
			final ImageContent content = new ImageContent(Files.readAllBytes(file.toPath()), format);
			post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, "Success", content);
				}
			});
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
	}

	public void downloadOriginImage(Message message, final DownloadCompletionCallback callback) {
		try {
			final File file = File.createTempFile("jmessage", "." + format);
			FileOutputStream out = new FileOutputStream(file);
			out.write(image);
			out.close();
			post(new Runnable() {
				@Override
				public void run() {
					callback.onComplete(0, "Success", file);
				}
			});
		} catch (final IOException e) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onComplete(1, e.getMessage(), null);
				}
			});
		}
	}

	/** Callbacks come through the main looper, as the SDK's do. */
	private static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}

	@Override
	public ContentType getContentType() {
		return ContentType.image;
	}

	public abstract static class CreateImageContentCallback {
		public abstract void gotResult(int responseCode, String responseMessage, ImageContent imageContent);
	}
}
