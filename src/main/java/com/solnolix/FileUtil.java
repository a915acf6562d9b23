/*
 * Turns URIs and files into paths and sizes for the album code: a file URI yields its path
 * directly, and any other URI is looked up in its provider.
 */
package com.solnolix;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUtil {

	/** The file path of a file: URI, or of a MediaStore content: URI through its _data column. */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
		if (cursor == null) {
			return null;
		}
		// An empty cursor gives null, just as a null cursor does above.
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return path;
	}

	public static long getFileSize(File file) throws Exception {
		// File.length reports 0 for a missing file, so a missing file is turned into
		// FileNotFoundException with its path instead.
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		return file.length();
	}
}
