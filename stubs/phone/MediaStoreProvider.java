package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Stand-in for the phone's media store (authority "media"), not app code. Robolectric's own media
 * provider refuses rows that carry _data, which the media store of the app's era took. This one
 * keeps the images' rows in SQLite and answers what the app calls: insert, query of an item or of
 * the table with a selection, and delete of an item. The start and the tests register it.
 */
public class MediaStoreProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
				+ " title TEXT, _display_name TEXT, datetaken INTEGER, mime_type TEXT)");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert("images", null, values);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String id = uri.getLastPathSegment();
		if (TextUtils.isDigitsOnly(id)) {
			return db.query("images", projection, "_id = ?", new String[]{id}, null, null, sortOrder);
		}
		return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String id = uri.getLastPathSegment();
		if (TextUtils.isDigitsOnly(id)) {
			return db.delete("images", "_id = ?", new String[]{id});
		}
		return db.delete("images", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the app updates no media row");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
