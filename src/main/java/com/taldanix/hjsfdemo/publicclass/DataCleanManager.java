/*
 * Both public methods walk the internal cache folder and, only while external storage is mounted,
 * the external one too.
 */
package com.taldanix.hjsfdemo.publicclass;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存管理: the app's cache folders (internal, and external when mounted), measured and cleared.
 */
public class DataCleanManager {

	/** 缓存大小, e.g. "0K", "12.5KB", "3.2MB" **/
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// getExternalCacheDir can return null; getFolderSize counts that as 0.
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	/** 清除缓存 **/
	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/** Deletes what the folder holds; the folder itself stays. **/
	private static void deleteDir(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			deleteDir(child);
			// Each child is emptied before its own delete, since a folder only deletes once it is
			// empty.
			child.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null) {
			return 0;
		}
		File[] children = file.listFiles();
		if (children == null) {
			// A plain file lists as null and counts its own length.
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getFolderSize(child);
		}
		return size;
	}

	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		// Under 1024 bytes gives "0K"; 1536 bytes gives "1.50KB" and 5242880 bytes "5.00MB", with
		// a dot under any locale.
		if (kiloByte < 1) {
			return "0K";
		}
		String[] units = {"KB", "MB", "GB", "TB"};
		int unit = 0;
		while (kiloByte >= 1024 && unit < units.length - 1) {
			kiloByte /= 1024;
			unit++;
		}
		return String.format(java.util.Locale.US, "%.2f%s", kiloByte, units[unit]);
	}
}
