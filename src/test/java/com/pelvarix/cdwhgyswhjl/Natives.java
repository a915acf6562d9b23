package com.pelvarix.cdwhgyswhjl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as a device would (storage mounted, a media provider), and records what reaches
 * the CrossApp engine through the helpers' natives; the shadows below are listed in
 * robolectric.properties.
 */
public final class Natives {
	public static final List<String> calls = new ArrayList<>();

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
}
