package com.taldanix.hjsfdemo.lin.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.image.SelectPicPopupWindow;

import java.util.List;
import java.util.Map;

/**
 * The app's photo picker and uploader (com.taldanix.hjsfdemo.image.AddImageActivity) under the
 * names the lin EditMyDataActivity uses. A camera shot goes to photoDir + photoName (request code
 * TAKE_PICTRUE = 1), a gallery pick comes back as request GET_PHOTO = 2; the upload reply goes to
 * the callback.
 */
public class AddImageActivity extends com.taldanix.hjsfdemo.image.AddImageActivity {
	public static final String photoDir = BUFFER_DIRECTORY;
	/** file name of the last camera shot **/
	public static String photoName = "";
	private Activity owner;
	private SelectPicPopupWindow menuWindow;

	/** Upload reply listener: callback(String json). */
	public interface Callback extends Callback2 {
	}

	public AddImageActivity(Activity activity) {
		super(activity);
		owner = activity;
	}

	public void setCallback(Callback2 callback) {
		setCallback2(callback);
	}

	/** 拍照 / 从相册选择, shown over the view anchorId */
	public void showPhotoMenu(int anchorId) {
		menuWindow = new SelectPicPopupWindow(owner, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
				if (v.getId() == R.id.btn_take_photo) {
					photoName = System.currentTimeMillis() + ".jpg";
					takePictureForResult(owner, photoDir, photoName, TAKE_PICTRUE);
				} else if (v.getId() == R.id.btn_pick_photo) {
					pickPictureForResult(owner, GET_PHOTO);
				}
			}
		}, "拍照", "从相册选择");
		menuWindow.showAtLocation((View) owner.findViewById(anchorId), Gravity.CENTER, 0, 0);
	}

	/** multipart POST of fields (File values as file parts) and the pictures at paths to url */
	public void uploadImages(Map<String, Object> fields, List<String> paths, String url) {
		Complete_ustomization(fields, paths, url);
	}

	/** The picture at path, scaled down to about width x height. */
	public static Bitmap loadBitmap(String path, float width, float height) {
		return compressImageFromFile(path, width, height);
	}
}
