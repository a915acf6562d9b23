package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for Android's media provider (authority "media"), which Robolectric lacks. It keeps
 * images, their thumbnails and videos in SQLite and their files on the external storage, so that
 * MediaStore queries and MediaStore.Images.Media.insertImage work. Register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {
	private static final String[] TABLES = { "images", "thumbnails", "video" };
	private static final String MEDIA_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, "
			+ "_display_name TEXT, title TEXT, description TEXT, mime_type TEXT, size INTEGER, "
			+ "date_added INTEGER, date_modified INTEGER, orientation INTEGER, is_pending INTEGER";
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Even codes are whole tables, odd codes one row: table index = code / 2.
		MATCHER.addURI("media", "*/images/media", 0);
		MATCHER.addURI("media", "*/images/media/#", 1);
		MATCHER.addURI("media", "*/images/thumbnails", 2);
		MATCHER.addURI("media", "*/images/thumbnails/#", 3);
		MATCHER.addURI("media", "*/video/media", 4);
		MATCHER.addURI("media", "*/video/media/#", 5);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// A null name makes an in-memory database, so items last only as long as this provider,
		// unlike the device's media store, which keeps them.
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE images (" + MEDIA_COLUMNS + ")");
				db.execSQL("CREATE TABLE video (" + MEDIA_COLUMNS + ")");
				db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, "
						+ "image_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static int match(Uri uri) {
		int code = MATCHER.match(uri);
		if (code < 0) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return code;
	}

	/** The selection, narrowed to the row's _id when the URI names one. */
	private static String where(Uri uri, String selection) {
		if (match(uri) % 2 == 0) {
			return selection;
		}
		String byId = "_id=" + ContentUris.parseId(uri);
		return selection == null ? byId : byId + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return helper.getReadableDatabase().query(TABLES[match(uri) / 2], projection,
				where(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int table = match(uri) / 2;
		// Rows keep only the given values, while Android's provider also fills columns such as
		// date_added itself, so here they stay null unless passed.
		ContentValues row = new ContentValues(values);
		long id = helper.getWritableDatabase().insert(TABLES[table], null, row);
		if (!row.containsKey("_data")) {
			// Like the real provider, a new item gets a file of its own in the shared folders.
			String folder = table == 2 ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
			String name = row.getAsString("_display_name");
			File file = new File(Environment.getExternalStoragePublicDirectory(folder),
					(name == null ? "media" : name) + "_" + id + (table == 2 ? ".mp4" : ".jpg"));
			file.getParentFile().mkdirs();
			ContentValues data = new ContentValues();
			data.put("_data", file.getAbsolutePath());
			helper.getWritableDatabase().update(TABLES[table], data, "_id=?",
					new String[] { String.valueOf(id) });
		}
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(TABLES[match(uri) / 2], values,
				where(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The items' files go with their rows.
		Cursor cursor = query(uri, new String[] { "_data" }, selection, selectionArgs, null);
		while (cursor.moveToNext()) {
			if (cursor.getString(0) != null) {
				new File(cursor.getString(0)).delete();
			}
		}
		cursor.close();
		return helper.getWritableDatabase().delete(TABLES[match(uri) / 2], where(uri, selection),
				selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every URI, while Android's media provider reports a MIME type for its
		// tables and rows.
		return null;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor cursor = query(uri, new String[] { "_data" }, null, null, null);
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		if (path == null) {
			throw new FileNotFoundException("No file for " + uri);
		}
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
	}
}
