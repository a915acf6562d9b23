/*
 * Keeps one shared list of the device's jpg, jpeg and png images with their MediaStore thumbnail
 * paths. It also keeps the picks and a result flag, which the album screen writes and its caller
 * reads back. getInstance returns null until init has run, and each init call replaces the
 * instance with empty picks and a false flag.
 */
package com.solnolix.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's images, read from MediaStore newest first, and the ones the album screen has
 * checked. init sets up the single instance that getInstance returns.
 */
public class LocalImageHelper {
	/**
	 * Replaced on every init, so lists held from an earlier instance are no longer the shared
	 * ones.
	 */
	private static LocalImageHelper instance;

	private final List<LocalFile> images = new ArrayList<LocalFile>();
	/**
	 * Only ever added to, by the album screen's finish button; this class empties it only by init
	 * replacing the instance.
	 */
	private final List<LocalFile> checkedItems = new ArrayList<LocalFile>();
	/**
	 * Set true by that same button, and left false when the album is left by back.
	 */
	private boolean resultOk;

	public static void init(Context context) {
		instance = new LocalImageHelper();
		ContentResolver resolver = context.getContentResolver();
		final String key_MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;
		// Columns are read by index below: 0 is _ID and 1 is DATA.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.ImageColumns.ORIENTATION },
				key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=?",
				new String[] { "image/jpg", "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the new instance with no images.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			// One thumbnail query per image, keyed by that image's _ID.
			Cursor thumb = resolver.query(Thumbnails.EXTERNAL_CONTENT_URI, new String[] { Thumbnails.DATA },
					Thumbnails.IMAGE_ID + " = ?", new String[] { cursor.getString(0) }, null);
			// Null when MediaStore has no thumbnail row, in which case LocalAlbum shows the
			// original file.
			String thumbnailPath = thumb != null && thumb.moveToFirst() ? thumb.getString(0) : null;
			if (thumb != null) {
				thumb.close();
			}
			instance.images.add(new LocalFile(cursor.getString(1), thumbnailPath));
		}
		cursor.close();
	}

	public static LocalImageHelper getInstance() {
		return instance;
	}

	/**
	 * The live list rather than a copy, so LocalAlbum picks and hands back these same objects.
	 */
	public List<LocalFile> getImages() {
		return images;
	}

	public List<LocalFile> getCheckedItems() {
		return checkedItems;
	}

	public boolean isResultOk() {
		return resultOk;
	}

	public void setResultOk(boolean resultOk) {
		this.resultOk = resultOk;
	}

	/**
	 * Has no equals override, so LocalAlbum's checked list matches entries by identity.
	 */
	public static class LocalFile {
		private final String originalPath;
		private final String thumbnailPath;

		LocalFile(String originalPath, String thumbnailPath) {
			this.originalPath = originalPath;
			this.thumbnailPath = thumbnailPath;
		}

		public String getOriginalPath() {
			return originalPath;
		}

		/** Null when MediaStore has no thumbnail of the image. */
		public String getThumbnailPath() {
			return thumbnailPath;
		}
	}
}
