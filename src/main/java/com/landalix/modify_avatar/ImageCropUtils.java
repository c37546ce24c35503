package com.landalix.modify_avatar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 裁剪图片: asks the system crop screen for a 1:1 crop of uri, written to a new file in the app's
 * cache folder; getFilePath gives that file once the crop result is back.
 */
public class ImageCropUtils {

	private final Activity activity;
	private String filePath;

	public ImageCropUtils(Activity activity) {
		this.activity = activity;
	}

	public void startPhotoZoom(Uri uri, int requestCode) {
		File out = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
				"crop_" + System.currentTimeMillis() + ".jpg");
		filePath = out.getAbsolutePath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivityForResult(intent, requestCode);
	}

	public String getFilePath() {
		return filePath;
	}
}
