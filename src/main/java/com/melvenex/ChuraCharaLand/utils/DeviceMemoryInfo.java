/*
 * Answers, from Environment's state string and a StatFs of the storage root, whether external
 * storage is mounted, whether it is writable and how many bytes are free.
 */
package com.melvenex.ChuraCharaLand.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * 外部メモリの状態を取得するクラス
 */
public class DeviceMemoryInfo {

	/**
	 * 外部メモリがマウントされているか(読み取り専用も含む)
	 */
	public static boolean canUseExternalMemory() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	/**
	 * 外部メモリに書き込めるか
	 */
	public static boolean canWriteExternalMemory() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 外部メモリの空き容量(バイト)
	 */
	public static long getExteranlMemoryAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Casting to long before the multiplication keeps blocks times block size from overflowing
		// int.
		return (long)stat.getAvailableBlocks() * stat.getBlockSize();
	}
}
