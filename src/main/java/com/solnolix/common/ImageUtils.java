/*
 * Makes a JPEG thumbnail on disk by decoding the whole source image, scaling and rotating it in
 * one matrix pass, and writing it at quality 90.
 */
package com.solnolix.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/** Writes src as a JPEG to dest, scaled to width x height and turned by degree degrees. */
	public static void createImageThumbnail(Context context, String src, String dest, int width,
			int height, int degree) throws IOException {
		// decodeFile gives null for a missing or undecodable file.
		Bitmap source = BitmapFactory.decodeFile(src);
		if (source == null) {
			throw new IOException("Cannot decode " + src);
		}
		Matrix matrix = new Matrix();
		// Separate x and y factors stretch the image to exactly width x height, ignoring aspect:
		// 400x300 into 100x100 scales by 0.25 and 0.333.
		matrix.postScale((float) width / source.getWidth(), (float) height / source.getHeight());
		// Rotating after scaling swaps the output's sides at 90 or 270 degrees, so a 100x50 target
		// turned 90 comes out 50x100.
		matrix.postRotate(degree);
		Bitmap thumbnail = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		FileOutputStream out = new FileOutputStream(dest);
		try {
			thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			// The stream closes even when compress throws.
			out.close();
		}
	}
}
