/*
 * Shows one row per folder from string maps and decodes each cover at reduced size through
 * thumbnail, which ImgsActivity also calls for its grid cells.
 */
package com.landalix.imageobtain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;

import java.util.HashMap;
import java.util.List;

/**
 * 图片文件夹列表: a row per folder with its cover (imgpath), name (filename) and count (filecount).
 */
public class ImgFolderAdapter extends BaseAdapter<HashMap<String, String>> {

	public ImgFolderAdapter(Context context, List<HashMap<String, String>> list) {
		super(context);
		addAll(list);
	}

	@Override
	public int getContentView() {
		return R.layout.imgfileadapter;
	}

	@Override
	public void onInitView(View view, int position) {
		HashMap<String, String> row = getItem(position);
		((TextView) view.findViewById(R.id.imgfile_tv_name)).setText(row.get("filename"));
		((TextView) view.findViewById(R.id.imgfile_tv_count)).setText(row.get("filecount"));
		ImageView cover = (ImageView) view.findViewById(R.id.imgfile_iv_cover);
		// Decodes on the calling thread each time the row is bound; a null path leaves the cover
		// empty.
		cover.setImageBitmap(thumbnail(row.get("imgpath")));
	}

	static Bitmap thumbnail(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image size, so no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until both sides fit in 200 px: a 1000x600 image goes through 1, 2, 4
		// and 8, ending at 125x75 because at 4 the width is still 250.
		while (options.outWidth / sample > 200 || options.outHeight / sample > 200) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
