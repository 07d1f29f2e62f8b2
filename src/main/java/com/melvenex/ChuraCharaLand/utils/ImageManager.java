package com.melvenex.ChuraCharaLand.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 画像を保存するクラス.
 * 
 */
public class ImageManager {
	private static final String TAG = "ImageManager";

	/**アプリケーション名*/
	private static final String APPLICATION_NAME = "ChuraCharaLand";

	/**イメージURI作成*/
	private static final Uri IMAGE_URI
			= MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	/**パス*/
	private static final String PATH = Environment.getExternalStorageDirectory().toString()
								+ "/" + APPLICATION_NAME;

	/** MediaStore ContentResolver に登録する.
	 * @param contentResolver コンテントリゾルバ
	 * @param bitmap 保存するBitmap
	 * @return 登録した場所を指すURI
	 */
	public static Uri addImageAsApplication(ContentResolver contentResolver,
			Bitmap bitmap) {
		// One timestamp serves as both the file name and DATE_TAKEN. A later save in the same second
		// takes the next free name, so that it does not point at the earlier card.
		long currentTime = System.currentTimeMillis();
		String name = createName(currentTime);
		for (int i = 1; new File(PATH, name + ".png").exists(); i++) {
			name = createName(currentTime) + "_" + i;
		}
		name = name + ".png";
		return addImageAsApplication(contentResolver, name, currentTime,
				PATH, name, bitmap);
	}

	/** MediaStore ContentResolver に登録する.
	 * @param contentResolver コンテントリゾルバ
	 * @param name タイトル
	 * @param currentTime 日付
	 * @param directoryName 保存先のディレクトリ名
	 * @param displayName 保存時のファイル名
	 * @param bitmap 保存するビットマップ
	 * @return 登録した場所を指すURI
	 */
	public static Uri addImageAsApplication(ContentResolver contentResolver,
			String name, long currentTime, String directoryName,
			String displayName, Bitmap bitmap) {
		FileOutputStream fileOutputData = null;
		// フルパスを作成
		String filepath = directoryName + "/" + displayName;
		Log.d(TAG, "filepath : " + filepath);
		try {
			// Missing parent directories are created too.
			File directory = new File(directoryName);
			// ディレクトリがない場合は作成する
			if (!directory.exists()) {
				// ディレクトリ作成
				directory.mkdirs();
				Log.d(TAG, directory.toString() + " create");
			}
			File file = new File(directoryName, displayName);
			Log.d(TAG, "absolutepath : " + file.getAbsolutePath());
			// ファイルを開く
			if (file.createNewFile()) {
				fileOutputData = new FileOutputStream(file);
				// 存在を確認
				if (bitmap != null) {
					Log.d(TAG, "source is exist");
					bitmap.compress(Bitmap.CompressFormat.PNG,
							100, fileOutputData);
				} else {
					Log.d(TAG, "source is not exist");
				}
			}
		} catch (FileNotFoundException e) {
			// An I/O failure returns null before any row is inserted.
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Errors while closing the stream are ignored.
			try {
				if (fileOutputData != null) {
					fileOutputData.close();
				}
			} catch (Throwable t) {
			}
		}
		// DBの内容をセット

		ContentValues values = new ContentValues(7);
		// タイトルをセット
		values.put(Media.TITLE, name);
		// ファイル名をセット
		values.put(Media.DISPLAY_NAME, displayName);
		// 日付をセット
		values.put(Media.DATE_TAKEN, Long.valueOf(currentTime));
		// MIMETYPEをセット
		values.put(Media.MIME_TYPE, "image/png");
		// パスをセット
		values.put(Media.DATA, filepath);
		// DATA holds the full file path. insert may return null if the provider rejects the row.
		return contentResolver.insert(IMAGE_URI, values);
	}

	/** 画像の名前を作成する.
	 * @param currentTime 日付
	 * @return 画像の名前
	 */
	private static String createName(long currentTime) {
		// Example pattern output: year-month-day_hour.minute.second, with no extension. The caller
		// adds ".png".
		return DateFormat.format("yyyy-MM-dd_kk.mm.ss", currentTime).toString();
	}
	
	/** 画像のファイルを削除する.
	 * @param contentResolver コンテントリゾルバ
	 * @param uri 画像のURI
	 * @return 削除した行数
	 */
	public static int deleteImageAsApplication(ContentResolver contentResolver,
			Uri uri) {
		// Returns the number of rows removed, which is 0 when nothing matches.
		return contentResolver.delete(uri, null, null);
	}
}
