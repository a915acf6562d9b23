/*
 * Robolectric tests of the album flow that starts from MainActivity. Images are handed to
 * PhotoActivity, and AlbumActivity.openAlbum asks for LocalAlbum with a result. Each test then
 * runs that screen itself and feeds its result back to MainActivity. The engine calls that
 * AlbumActivity makes are then checked as Natives.last reports them. The video test replaces the
 * engine's GL view with GlThread, so queued events run only when the test runs them.
 */
package com.pelvarix.cdwhgyswhjl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;

import com.ixrofen.apppickimagev3.PhotoActivity;
import com.pelvarix.lib.R;
import com.solnolix.AlbumActivity;
import com.solnolix.ui.LocalAlbum;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.CrossApp.lib.CrossAppGLSurfaceView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	/** Opens the album for max images over a gallery of three, and shows the album screen. */
	private static LocalAlbum openAlbum(MainActivity main, int max) throws Exception {
		for (String name : new String[] { "a.png", "b.png", "c.png" }) {
			// The grid's three cells below come from these three generated files.
			PhotoActivity.DownloadForPhotos(Natives.image(main.getCacheDir(), name).getPath());
		}
		AlbumActivity.openAlbum(max);
		// Robolectric records the started intent instead of launching it, so the test builds
		// LocalAlbum from that intent.
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		// setup takes the activity through create, start, resume and making it visible, so the
		// grid has laid-out children to tap.
		LocalAlbum album = Robolectric.buildActivity(LocalAlbum.class, started).setup().get();
		return album;
	}

	private static void tap(LocalAlbum album, int position) {
		GridView grid = album.findViewById(R.id.gridview);
		// Passing the cell as the view lets the listener find that cell's check box; the position
		// doubles as the id, as it does in the adapter.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void picksImagesUpToTheMax() throws Exception {
		MainActivity main = Natives.start();
		LocalAlbum album = openAlbum(main, 2);
		GridView grid = album.findViewById(R.id.gridview);
		assertEquals(3, grid.getChildCount());
		assertTrue(grid.getColumnWidth() > 0);
		for (int i = 0; i < 3; i++) {
			// Each cell is square at the column width, matching getView's third-of-the-grid size.
			assertEquals(grid.getColumnWidth(), grid.getChildAt(i).getWidth());
			assertEquals(grid.getColumnWidth(), grid.getChildAt(i).getHeight());
		}
		tap(album, 0);
		assertTrue(((CheckBox) grid.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
		// With a maximum of 2, taps on 0 and 2 fill the picks, and the tap on 1 is refused with a
		// Toast.
		tap(album, 2);
		tap(album, 1);
		assertNotNull(ShadowToast.getLatestToast());
		album.findViewById(R.id.album_finish).performClick();
		assertTrue(album.isFinishing());
		// The album's own intent stands for the request; receiving it makes MainActivity pass the
		// result to AlbumActivity.
		shadowOf(main).receiveResult(album.getIntent(), Activity.RESULT_OK, null);

		// The engine gets a JSON text and the number 1002. The JSON's Image object holds four
		// keys: 0 and 1 for the two picks, and real0 and real1 for their source files.
		Object[] call = Natives.last("AlbumReceiveNotification");
		assertEquals(1002, call[1]);
		JSONObject image = new JSONObject((String) call[0]).getJSONObject("Image");
		assertEquals(4, image.length());
		for (String key : new String[] { "0", "1" }) {
			// Each pick becomes a file 100 pixels wide, and each real entry names a file that
			// exists.
			assertEquals(100, BitmapFactory.decodeFile(image.getString(key)).getWidth());
			assertTrue(new File(image.getString("real" + key)).exists());
		}
	}

	@Test
	public void goingBackBringsNothing() throws Exception {
		MainActivity main = Natives.start();
		LocalAlbum album = openAlbum(main, 2);
		tap(album, 0);
		album.findViewById(R.id.album_back).performClick();
		assertTrue(album.isFinishing());
		shadowOf(main).receiveResult(album.getIntent(), Activity.RESULT_CANCELED, null);
		// A cancel still reaches the engine, with an empty text and the same 1002.
		assertArrayEquals(new Object[] { "", 1002 }, Natives.last("AlbumReceiveNotification"));
	}

	/** The engine's GL thread: queued events wait until it runs them. */
	@Implements(CrossAppGLSurfaceView.class)
	public static class GlThread {
		/**
		 * Static, so events stay queued until run clears them.
		 */
		static final List<Runnable> queued = new ArrayList<>();

		@Implementation
		protected void queueEvent(Runnable event) {
			queued.add(event);
		}

		static void run() {
			// Runs the events in the order they were queued.
			queued.forEach(Runnable::run);
			queued.clear();
		}
	}

	@Test
	@Config(shadows = GlThread.class)
	public void picksAVideo() throws Exception {
		MainActivity main = Natives.start();
		AlbumActivity.openVideo();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The pick asks for any video through ACTION_GET_CONTENT.
		assertEquals("video/*", pick.getType());

		String path = AlbumActivity.getCachePath() + "/clip.mp4";
		ContentValues data = new ContentValues();
		// Stores the path in MediaStore's DATA column so that a _data lookup on the returned
		// content URI gives this path back.
		data.put(MediaStore.Video.Media.DATA, path);
		Uri video = main.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, data);
		try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
			// A 1 KiB file passes, and its path reaches the engine.
			file.setLength(1024);
			shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
			// The engine call happens only once the queued GL event runs.
			GlThread.run();
			assertArrayEquals(new Object[] { path }, Natives.last("AlbumVideo"));

			// At 1 GiB (1L << 30) the engine gets "outmax" instead of the path.
			file.setLength(1L << 30);
			shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
			GlThread.run();
			assertArrayEquals(new Object[] { "outmax" }, Natives.last("AlbumVideo"));
		}
		// Clearing the recorded calls lets the null check below show that the cancel sends nothing
		// before the GL thread runs.
		Natives.calls.clear();
		shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(Natives.last("AlbumVideo"));
		GlThread.run();
		// A cancel reaches the engine as an empty path.
		assertArrayEquals(new Object[] { "" }, Natives.last("AlbumVideo"));
	}

	@Test
	public void givesTheCacheFolderAndTheWindowSizes() throws Exception {
		MainActivity main = Natives.start();
		openAlbum(main, 1);
		// Opening the album leaves the cache folder in place.
		assertTrue(new File(AlbumActivity.getCachePath()).isDirectory());
		int width = main.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, AlbumActivity.getWindowWidth());
		// Halves and quarters use integer division, so a width of 1080 gives 540 and 270.
		assertEquals(width / 2, AlbumActivity.getHalfWidth());
		assertEquals(width / 4, AlbumActivity.getQuarterWidth());
		assertEquals(main.getResources().getDisplayMetrics().heightPixels, AlbumActivity.getWindowHeight());
	}
}
