package com.landalix.imageobtain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

import java.util.HashMap;
import java.util.List;

/**
 * 图片文件夹列表: a row per folder with its cover (imgpath), name (filename) and count (filecount).
 */
public class ImgFolderAdapter extends BaseAdapter {

	private final Context context;
	private final List<HashMap<String, String>> list;

	public ImgFolderAdapter(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.imgfileadapter, parent, false);
		}
		HashMap<String, String> row = list.get(position);
		((TextView) convertView.findViewById(R.id.imgfile_tv_name)).setText(row.get("filename"));
		((TextView) convertView.findViewById(R.id.imgfile_tv_count)).setText(row.get("filecount"));
		ImageView cover = (ImageView) convertView.findViewById(R.id.imgfile_iv_cover);
		cover.setImageBitmap(thumbnail(row.get("imgpath")));
		return convertView;
	}

	static Bitmap thumbnail(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > 200 || options.outHeight / sample > 200) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
