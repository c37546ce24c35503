package com.landalix.mytoolkit;

import android.graphics.Bitmap;

import com.landalix.publicclass.AddImageActivity;

/**
 * 图片压缩 for uploads: the same two steps as AddImageActivity (scale down on decode, then save as
 * a JPEG of at most maxSize KB).
 */
public class PictureUpload {

	public static Bitmap compressImageFromFile(String srcPath, float width, float height) {
		return AddImageActivity.compressImageFromFile(srcPath, width, height);
	}

	public static boolean compressBmpToFile2(Bitmap bmp, String path, String name, int maxSize) {
		return AddImageActivity.compressBmpToFile2(bmp, path, name, maxSize);
	}
}
