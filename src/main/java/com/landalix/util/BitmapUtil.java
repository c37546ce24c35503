package com.landalix.util;

import android.graphics.Bitmap;

import com.taldanix.hjsfdemo.image.AddImageActivity;

/**
 * Picture file helpers of the app's AddImageActivity: decode scaled down, save as JPEG under a
 * size limit.
 */
public class BitmapUtil {

	/** The picture at path, scaled down to about width x height. */
	public static Bitmap decodeBitmap(String path, float width, float height) {
		return AddImageActivity.compressImageFromFile(path, width, height);
	}

	/** Saves bitmap as dir/name in JPEG of at most maxSizeKb KB; false when writing failed. */
	public static boolean saveBitmap(Bitmap bitmap, String dir, String name, int maxSizeKb) {
		return AddImageActivity.compressBmpToFile2(bitmap, dir, name, maxSizeKb);
	}
}
