package com.pelvarix.cdwhgyswhjl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

import com.pingplusplus.android.Pingpp;
import com.solnolix.AlbumActivity;
import com.zensaro.JMessageHelper;
import com.zensaro.JMessageReceiver;

import mediastore.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as a device would (storage mounted, a media provider), and records what reaches
 * the CrossApp engine through the helpers' natives; the shadows below are listed in
 * robolectric.properties.
 */
public final class Natives {
	/** Each call: the native's name, then its arguments. */
	public static final List<Object[]> calls = new ArrayList<>();

	static void record(Object... call) {
		calls.add(call);
	}

	/** The arguments of the latest call of that native, or null when none came. */
	public static Object[] last(String name) {
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (calls.get(i)[0].equals(name)) {
				return java.util.Arrays.copyOfRange(calls.get(i), 1, calls.get(i).length);
			}
		}
		return null;
	}

	public static MainActivity start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		calls.clear();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Writes a real 8x8 PNG. */
	public static File image(File dir, String name) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.RED);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Implements(AlbumActivity.class)
	public static class Album {
		@Implementation
		protected static void AlbumReceiveNotification(String pathsJson, int requestCode) {
			record("AlbumReceiveNotification", pathsJson, requestCode);
		}

		@Implementation
		protected static void AlbumVideo(String path) {
			record("AlbumVideo", path);
		}
	}

	/** The Ping++ SDK's entry, captured like the natives. */
	@Implements(Pingpp.class)
	public static class Payment {
		@Implementation
		protected static void createPayment(Activity activity, String charge) {
			record("createPayment", activity, charge);
		}
	}

	@Implements(JMessageHelper.class)
	public static class Chat {
		@Implementation
		protected static void didReceiveJmessageChatRoom(int result) {
			record("didReceiveJmessageChatRoom", result);
		}

		@Implementation
		protected static void didReceiveJmessageChatRoomInfo(int memberCount) {
			record("didReceiveJmessageChatRoomInfo", memberCount);
		}
	}

	@Implements(JMessageReceiver.class)
	public static class ChatMessages {
		@Implementation
		protected static void didReceiveRemoteNotificationJmessageText(String name, String id, String headPath, String text, int isHistory) {
			record("didReceiveRemoteNotificationJmessageText", name, id, headPath, text, isHistory);
		}

		@Implementation
		protected static void didReceiveRemoteNotificationJmessagePic(String name, String id, String headPath, String path, int isHistory) {
			record("didReceiveRemoteNotificationJmessagePic", name, id, headPath, path, isHistory);
		}
	}
}
