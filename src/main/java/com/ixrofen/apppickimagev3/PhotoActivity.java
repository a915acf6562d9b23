/*
 * Static helpers that use the device's MediaStore to list JPEG and PNG images as JSON strings, and
 * that save a file into the gallery. Every method that touches the content resolver or sends a
 * broadcast reads the Activity stored by Init, so Init must run first. getAllImageFolders walks
 * the image rows from newest to oldest and adds one entry per parent directory after a leading
 * recent-photos entry. Thumbnails come from getThumbnail, which falls back to the original path.
 * Most failures return null instead of throwing.
 */
package com.ixrofen.apppickimagev3;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;

import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoActivity {
	/**
	 * Shared by every call below that needs a ContentResolver or sends a broadcast; it stays null
	 * until Init is called.
	 */
	private static Activity s_pContext = null;

	// 图片的缩略图
	private final static String[] THUMBNAIL_STORE_IMAGE = new String[] {
			Thumbnails._ID, Thumbnails.DATA };
	/**
	 * Code reads column 0 as the media id and column 1 as the file path, so this order must be
	 * kept.
	 */
	private final static String[] STORE_IMAGES = new String[] {
			MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
			MediaStore.Images.ImageColumns.ORIENTATION };

	public static void Init(Activity context) {
		s_pContext = context;
	}
	
	/**
	 * Inserts the file into MediaStore, then broadcasts a scan request for the same path. A
	 * FileNotFoundException from the insert is only printed, and no broadcast is sent.
	 */
	public static void DownloadForPhotos(String strPath) {
		try {
			MediaStore.Images.Media.insertImage(s_pContext.getContentResolver(), strPath, "", "");
			 Intent intent = new  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	            Uri uri = Uri.fromFile(new  File(strPath));
	            intent.setData(uri);
	            s_pContext.sendBroadcast(intent);
			Log.d("相册", "保存图片完成!");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 获取所有有图片的文件夹
	 */
	public static String getAllImageFolders() {
		String foldersJson = null;

		if (!Utility.isSDcardOK()) { 
			return foldersJson;
		}

		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		final String key_MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;

		ContentResolver mContentResolver = s_pContext.getContentResolver();
		// The three placeholders match the three MIME strings in order. Sorting ascending by
		// DATE_MODIFIED puts the newest image in the last row.
		Cursor mCursor = mContentResolver.query(mImageUri, STORE_IMAGES,
				key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=? or "
						+ key_MIME_TYPE + "=?", new String[] { "image/jpg",
						"image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);

		JSONArray imageFileFolder = new JSONArray();
		int count = 0;
		try {
			// 最近照片
			imageFileFolder.put(count, getLatestImagePathsByContentProvider());

			if (mCursor != null) {
				// Walking from the last row visits the newest image first, so each folder's
				// FirstImage is the thumbnail of its newest image.
				if (mCursor.moveToLast()) {
					HashSet<String> cachePath = new HashSet<String>();
					do {
						int IMAGE_ID = mCursor.getInt(0);
						String path = mCursor.getString(1);

						File parentFile = new File(path).getParentFile();
						String absolutePathTemp = parentFile.getAbsolutePath();
						String PathName = parentFile.getName();

						// Deduplicates by directory: /a/x.jpg and /a/y.png yield a single entry
						// for /a.
						if (!cachePath.contains(absolutePathTemp)) {
							count++;

							JSONObject imageFilePaths = new JSONObject();
							imageFilePaths.put("PathName", PathName);
							imageFilePaths.put("AbsolutePath", absolutePathTemp);
							// Counts names in the directory listing that Utility.isImage accepts,
							// independent of how many MediaStore rows point there.
							imageFilePaths.put("FileCount", getImageCount(parentFile));
							imageFilePaths.put("FirstImage", getThumbnail(IMAGE_ID,path));
							
							imageFileFolder.put(count, imageFilePaths);

							cachePath.add(absolutePathTemp);
						}
					} while (mCursor.moveToPrevious());
				}
				mCursor.close();

				// Set only when the cursor was non-null, so a failed query leaves the result null.
				foldersJson = "{\"Path\":" + imageFileFolder.toString() + "}";
			}
		} catch (JSONException e1) {
			foldersJson = null;
		}

		return foldersJson;
	}

	/**
	 * 获取此文件夹下所有图片路径
	 */
	public static String getAllImagePathsByFolder(String folderPath) {
		File imageFolder = new File(folderPath);
		String imagePath = null;

		// 获取该目录下所有的文件名
		String[] allFileNames = imageFolder.list();
		// An unreadable directory (null) or an empty one returns null.
		if (allFileNames == null || allFileNames.length == 0) {
			return null;
		}

		imagePath = "";
		JSONObject imageFilePaths = new JSONObject();

		try {
			// 倒序遍历文件名
			for (int i =  allFileNames.length-1, j = 0; i >= 0; i--) {
				if (Utility.isImage(allFileNames[i])) {
					// 将所有的图片序列化
					imageFilePaths.put(String.valueOf(j++), folderPath + File.separator + allFileNames[i]);
				}
			}

			// On JSONException the method returns "" because imagePath was already set to "".
			imagePath = "{\"Image\":" + imageFilePaths.toString() + "}";
		} catch (JSONException e) {
		}

		return imagePath;
	}

	/**
	 * 获取最近照片
	 */
	public static String getLatestImagePaths(int maxCount) {
		String imageUrls = null;

		if (!Utility.isSDcardOK()) {
			return imageUrls;
		}

		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		final String key_MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;

		ContentResolver mContentResolver = s_pContext.getContentResolver();
		Cursor mCursor = mContentResolver.query(mImageUri, STORE_IMAGES,
				key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=? or "
						+ key_MIME_TYPE + "=?", new String[] { "image/jpg",
						"image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);

		imageUrls = "";
		JSONObject imageFilePaths = new JSONObject();
		// Starting at -1 makes the first key "0". The check runs after the put, so up to
		// maxCount images are written: maxCount 2 gives keys 0..1 plus Thumbnail0..Thumbnail1.
		int count = -1;

		if (mCursor != null) {
			imageUrls = null;
			try {
				// Starts at the newest row, because the query sorts ascending by modification
				// date.
				if (mCursor.moveToLast()) {
					do {
						int IMAGE_ID = mCursor.getInt(0);
						String path = mCursor.getString(1);
						
						// Each image adds two keys: its index mapped to the path, and "Thumbnail"
						// plus the index mapped to its thumbnail.
						imageFilePaths.put(String.valueOf(++count), path);
						imageFilePaths.put("Thumbnail"+ String.valueOf(count), getThumbnail(IMAGE_ID,path));		
						
						// Because the check follows the put, a maxCount of 0 or less still writes
						// one image.
						if (count + 1 >= maxCount) {
							break;
						}
					} while (mCursor.moveToPrevious());
				}
				mCursor.close();

				imageUrls = "{\"Image\":" + imageFilePaths.toString() + "}";
			} catch (JSONException e) {
				imageUrls = null;
			}
		}

		return imageUrls;
	}
	
	/**
	 * 获取最近照片第一张
	 */
	private static JSONObject getLatestImagePathsByContentProvider() {
		
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		final String key_MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;

		ContentResolver mContentResolver = s_pContext.getContentResolver();
		Cursor mCursor = mContentResolver.query(mImageUri, STORE_IMAGES,
				key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=? or "
						+ key_MIME_TYPE + "=?", new String[] { "image/jpg",
						"image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);

		// The recent entry's FileCount is the total number of matching rows across all folders.
		int ImageCount = mCursor != null ? mCursor.getCount() : 0;
		int IMAGE_ID = 0;
		String path = "";
		if (mCursor != null) {
			// With no rows, the id and path keep their defaults and are still passed to
			// getThumbnail.
			if (mCursor.moveToLast()) {			
				 IMAGE_ID = mCursor.getInt(0);
				 path = mCursor.getString(1);
			}
			mCursor.close();
		}
		JSONObject imageFilePaths = new JSONObject();
		try {
			// A fixed display name and an empty AbsolutePath set this pseudo-folder apart from
			// real directory entries.
			imageFilePaths.put("PathName", "最近照片");
			imageFilePaths.put("AbsolutePath", "");
			imageFilePaths.put("FileCount", ImageCount);
			imageFilePaths.put("FirstImage", getThumbnail(IMAGE_ID, path));	
		} catch (JSONException e) {
			imageFilePaths = null;
		}
		return imageFilePaths;
	}
	
	/**
	 * 该文件夹下图片个数
	 */
	private static int getImageCount(File parentFile) {
		int count = 0;

		File[] arr = parentFile.listFiles();
		// A folder that cannot be listed gives null, and counts no images.
		if (arr == null) {
			return count;
		}
		for (File file : arr) {
			if (Utility.isImage(file.getName())) {
				count++;
			}
		}

		return count;
	}

	/**
	 * 该文件夹下第一张图片路径
	 */
	private static String getFirstImagePath(File parentFile) {
		String imagePath = null;

		File[] arr = parentFile.listFiles();
		if (arr == null) {
			return imagePath;
		}
		// Returns the first image met when scanning the listing from the end, or null if there is
		// none.
		for (int i =  arr.length-1; i >= 0; i--) {
			File file = arr[i];
			if (Utility.isImage(file.getName())) {
				imagePath = file.getAbsolutePath();

				break;
			}
		}

		return imagePath;
	}
	
	/**
	 * 获取缩略图的URI，没有缩略图时返回原图路径
	 * 
	 */
	private static String getThumbnail(int id,String path) { 
       ContentResolver contentResolver = s_pContext.getContentResolver();
       // Finds the thumbnail row whose IMAGE_ID equals the media id, passed as a string argument.
       Cursor thumbcursor = contentResolver.query(Thumbnails.EXTERNAL_CONTENT_URI, 
       		THUMBNAIL_STORE_IMAGE, Thumbnails.IMAGE_ID + " = ?",  
       		new String[] {id + "" }, null);
       String thumbnail = "";
       if(thumbcursor.getCount() > 0){
       thumbcursor.moveToFirst();
       int thumId = thumbcursor.getInt(0);
       
       // Appends the thumbnail row id to the thumbnails content URI, so the caller gets a content
       // URI string.
       thumbnail =Thumbnails.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Integer.toString(thumId)).build().toString();
       thumbcursor.close();
       }else{
       thumbcursor.close();
       // With no thumbnail row, the original file path is returned, so callers can get either a
       // URI or a plain path.
       thumbnail = path;
       }
        return thumbnail;
}
}
