/*
 * Exercises PhotoActivity's gallery queries against the media provider that Natives.start
 * registers. galleryOfThree builds a fixed gallery of provider rows with matching empty files
 * under external storage, and sets sdcard, which add and the path assertions read. Each listed
 * image gives two keys in an Image object, its path under n and a Thumbnail key, so lengths come
 * out at twice the image count.
 */
package com.pelvarix.cdwhgyswhjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixrofen.apppickimagev3.PhotoActivity;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	@Test
	public void savesAnImageIntoTheGalleryAndListsItAsLatest() throws Exception {
		MainActivity activity = Natives.start();
		PhotoActivity.DownloadForPhotos(Natives.image(activity.getCacheDir(), "shot.png").getPath());
		JSONObject latest = new JSONObject(PhotoActivity.getLatestImagePaths(5)).getJSONObject("Image");
		assertEquals(2, latest.length());
		assertNotNull(BitmapFactory.decodeFile(latest.getString("0")));

		// A file that can't be read is not saved.
		PhotoActivity.DownloadForPhotos(new File(activity.getCacheDir(), "missing.png").getPath());
		// The whole Image object is compared as a string, so any added entry would fail the test.
		assertEquals(latest.toString(), new JSONObject(PhotoActivity.getLatestImagePaths(5)).getString("Image"));
	}

	private static File sdcard;

	/** dirA holds a1 (oldest) and a2 (newest, with a thumbnail), dirB holds b1; a gif is not listed. */
	private static long galleryOfThree() throws Exception {
		ContentResolver resolver = Natives.start().getContentResolver();
		sdcard = android.os.Environment.getExternalStorageDirectory();
		add(resolver, "dirA/a1.jpg", "image/jpeg", 1);
		add(resolver, "dirB/b1.jpeg", "image/jpeg", 2);
		add(resolver, "dirB/anim.gif", "image/gif", 4);
		long a2 = add(resolver, "dirA/a2.png", "image/png", 3);
		// notes.txt exists on disk but has no provider row, so folder listings must skip it.
		new File(sdcard, "dirA/notes.txt").createNewFile();
		ContentValues thumb = new ContentValues();
		thumb.put(MediaStore.Images.Thumbnails.IMAGE_ID, a2);
		thumb.put(MediaStore.Images.Thumbnails.DATA, "/thumbs/a2.jpg");
		return ContentUris.parseId(resolver.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumb));
	}

	/**
	 * Creates the file as well as the row, since folder listings read the disk; returns the new
	 * image row's id.
	 */
	private static long add(ContentResolver resolver, String path, String mime, long modified) throws Exception {
		File file = new File(sdcard, path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		values.put(MediaStore.Images.Media.MIME_TYPE, mime);
		values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
		return ContentUris.parseId(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
	}

	@Test
	public void listsFoldersWithRecentFirst() throws Exception {
		// a2, dirA's newest image, has a thumbnail, so dirA and the first entry show its URI as
		// FirstImage, while dirB shows b1's file path.
		String thumbUri = Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				String.valueOf(galleryOfThree())).toString();
		JSONArray folders = new JSONObject(PhotoActivity.getAllImageFolders()).getJSONArray("Path");
		assertEquals(3, folders.length());
		// Entry 0 spans every folder: an empty path and a count of 3, with the gif left out.
		assertFolder(folders.getJSONObject(0), "最近照片", "", 3, thumbUri);
		assertFolder(folders.getJSONObject(1), "dirA", new File(sdcard, "dirA").getPath(), 2, thumbUri);
		assertFolder(folders.getJSONObject(2), "dirB", new File(sdcard, "dirB").getPath(), 1,
				new File(sdcard, "dirB/b1.jpeg").getPath());

		// A folder that can't be listed (here it is gone) counts no images.
		File gone = new File(sdcard, "gone/g1.jpg");
		// g1's date of 5 is the newest, which puts its folder at index 1, ahead of dirA.
		add(RuntimeEnvironment.getApplication().getContentResolver(), "gone/g1.jpg", "image/jpeg", 5);
		gone.delete();
		gone.getParentFile().delete();
		folders = new JSONObject(PhotoActivity.getAllImageFolders()).getJSONArray("Path");
		assertFolder(folders.getJSONObject(1), "gone", gone.getParent(), 0, gone.getPath());
	}

	private static void assertFolder(JSONObject folder, String name, String path, int count, String first) throws Exception {
		assertEquals(name, folder.getString("PathName"));
		assertEquals(path, folder.getString("AbsolutePath"));
		assertEquals(count, folder.getInt("FileCount"));
		assertEquals(first, folder.getString("FirstImage"));
	}

	@Test
	public void listsTheImagesOfOneFolder() throws Exception {
		galleryOfThree();
		JSONObject images = new JSONObject(PhotoActivity.getAllImagePathsByFolder(new File(sdcard, "dirA").getPath()))
				.getJSONObject("Image");
		// A set is compared so the test does not depend on which of a1 and a2 comes under key 0.
		Set<String> paths = new HashSet<>();
		paths.add(images.getString("0"));
		paths.add(images.getString("1"));
		assertEquals(2, images.length());
		assertEquals(Set.of(new File(sdcard, "dirA/a1.jpg").getPath(), new File(sdcard, "dirA/a2.png").getPath()), paths);

		// A missing folder gives null, while an existing folder without images gives an empty
		// Image object.
		assertNull(PhotoActivity.getAllImagePathsByFolder(new File(sdcard, "none").getPath()));
		new File(sdcard, "docs").mkdirs();
		new File(sdcard, "docs/readme.txt").createNewFile();
		assertEquals("{\"Image\":{}}", PhotoActivity.getAllImagePathsByFolder(new File(sdcard, "docs").getPath()));
	}

	@Test
	public void listsTheLatestImagesUpToTheMax() throws Exception {
		galleryOfThree();
		// A max of 2 keeps a2 (date 3) and b1 (date 2) and drops a1, so two images give four keys.
		JSONObject latest = new JSONObject(PhotoActivity.getLatestImagePaths(2)).getJSONObject("Image");
		assertEquals(4, latest.length());
		assertEquals(new File(sdcard, "dirA/a2.png").getPath(), latest.getString("0"));
		assertEquals(new File(sdcard, "dirB/b1.jpeg").getPath(), latest.getString("1"));
		// b1 has no thumbnail row, so its thumbnail entry repeats its own path.
		assertEquals(latest.getString("1"), latest.getString("Thumbnail1"));
	}
}
