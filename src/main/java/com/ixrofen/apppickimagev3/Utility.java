/*
 * Static checks used around picking images: whether external storage is mounted, and whether a
 * file name ends in one of the picked image extensions.
 */
package com.ixrofen.apppickimagev3;

import android.os.Environment;

import java.util.Locale;

public class Utility {

	/** Whether the external storage (the SD card) is mounted. */
	public static boolean isSDcardOK() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Judged by the extension: the kinds PhotoActivity's MIME filter takes (jpg, jpeg, png). */
	public static boolean isImage(String name) {
		// Locale.ROOT keeps the lowering independent of the device language, so "PHOTO.JPG" still
		// matches ".jpg"; a null name throws NullPointerException here.
		String lower = name.toLowerCase(Locale.ROOT);
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
	}
}
