/*
 * start() readies storage and the media provider, then launches MainActivity, while the shadow
 * classes at the bottom replace the helpers' static natives and the Ping++ entry with methods that
 * append their name and arguments to calls. Tests trigger app code, pump the main looper and read
 * the newest matching entry through last(). feedGps and image supply device input: repeated GPS
 * fixes and a small PNG file. calls is static and shared by all tests, so each test runs start()
 * first to drop entries left by earlier ones.
 */
package com.pelvarix.cdwhgyswhjl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.pelvarix.amap.location.ALocationHelper;
import com.pelvarix.amap.map2d.AGDFoundHelper;
import com.pelvarix.amap.map2d.AMapViewHelper;
import com.pingplusplus.android.Pingpp;
import com.solnolix.AlbumActivity;
import com.zensaro.JMessageHelper;
import com.zensaro.JMessageReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Starts the app as a device would (storage mounted, a media provider), and records what reaches
 * the CrossApp engine through the helpers' natives; the shadows below are listed in
 * robolectric.properties.
 */
public final class Natives {
	/** Each call: the native's name, then its arguments. */
	public static final List<Object[]> calls = new ArrayList<>();

	/**
	 * Keeps the varargs array as given, with the native's name at index 0; each shadow below calls
	 * this once per native call.
	 */
	static void record(Object... call) {
		calls.add(call);
	}

	/** The arguments of the latest call of that native, or null when none came. */
	public static Object[] last(String name) {
		// Scans from the end so the newest call wins. A call with no arguments, such as pause,
		// gives an empty array, which tells it apart from the null returned for a native never
		// called.
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (calls.get(i)[0].equals(name)) {
				return Arrays.copyOfRange(calls.get(i), 1, calls.get(i).length);
			}
		}
		return null;
	}

	public static MainActivity start() {
		// Both are set before the activity is built so they are in place during its setup;
		// clearing comes after them and before the build, so calls made while the activity starts
		// are kept.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		calls.clear();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The device's GPS: feeds a fix at 30.66,104.06 again and again (the AMap SDK takes its time),
	 * pumping the main looper, until done or about five seconds pass.
	 */
	public static void feedGps(Context context, boolean mock, BooleanSupplier done) throws InterruptedException {
		ShadowLocationManager gps = Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// At most 200 rounds, with done checked before each, so nothing more is fed once done
		// holds; each round sleeps 20 ms of real time besides its own work, which gives the limit
		// of about five seconds.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(30.66);
			fix.setLongitude(104.06);
			fix.setAccuracy(5);
			fix.setAltitude(500);
			fix.setSpeed(1);
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			fix.setMock(mock);
			Bundle extras = new Bundle();
			extras.putInt("satellites", 8);
			fix.setExtras(extras);
			gps.simulateLocation(fix);
			// idleFor advances the main looper's clock by 100 ms and runs what falls due, so timed
			// callbacks fire; the real sleep lets work on other threads move on.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Writes a real 8x8 PNG. */
	public static File image(File dir, String name) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// eraseColor fills all 64 pixels; PNG is lossless, so the quality of 100 has no
			// effect.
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

	@Implements(ALocationHelper.class)
	public static class Locate {
		@Implementation
		protected static void LocationReceiveNotification(String info) {
			record("LocationReceiveNotification", info);
		}
	}

	@Implements(AGDFoundHelper.class)
	public static class Search {
		@Implementation
		protected static void gdFoundfication(String addresslist) {
			record("gdFoundfication", addresslist);
		}
	}

	@Implements(AMapViewHelper.class)
	public static class MapView {
		@Implementation
		protected static void ReturnActivityDetail(String activityId) {
			record("ReturnActivityDetail", activityId);
		}

		@Implementation
		protected static void pause() {
			record("pause");
		}

		@Implementation
		protected static void resume() {
			record("resume");
		}
	}
}
