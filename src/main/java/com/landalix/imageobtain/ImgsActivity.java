/*
 * Shows one folder's images in a grid and keeps the ticked paths in selected, in tap order. The
 * cells read selected to draw their frame, so each tap ends with a redraw. The choice is handed on
 * only through the shared preferences.
 */
package com.landalix.imageobtain;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.melsarix.framework.base.SkinActivity;
import com.taldanix.hjsfdemo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: the images of one folder (extra "data"); tapping one ticks or unticks it, at most
 * "lIMIT" of them when that is above 0. 确定 saves the ticked paths, comma-joined, under
 * "imgfilelist" in the "sp_v7" preferences that ImgFileListActivity clears.
 */
public class ImgsActivity extends SkinActivity {

	private FileTraversal folder;
	/**
	 * 0 or below means any number can be ticked.
	 */
	private int limit;
	private final List<String> selected = new ArrayList<String>();
	private ImgAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgsactivity);
		Bundle bundle = getIntent().getExtras();
		folder = bundle == null ? null : (FileTraversal) bundle.getParcelable("data");
		limit = bundle == null ? 0 : bundle.getInt("lIMIT", 0);
		// Without a folder extra the grid shows an empty folder, so the adapter and the click
		// handler need no null checks.
		if (folder == null) {
			folder = new FileTraversal();
		}
		GridView gridView = (GridView) findViewById(R.id.imgs_gv_data);
		adapter = new ImgAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = folder.imagePaths.get(position);
				// Unticking is checked first so a full selection can still shrink: with limit 3
				// and three ticked, tapping a ticked one removes it, while tapping a fourth shows
				// the toast.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (limit > 0 && selected.size() >= limit) {
					Toast.makeText(ImgsActivity.this, "最多选择" + limit + "张", Toast.LENGTH_SHORT).show();
				} else {
					selected.add(path);
				}
				// Redraws the cells so their frames follow selected.
				adapter.notifyDataSetChanged();
			}
		});
		Button sure = (Button) findViewById(R.id.imgs_bt_sure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor edit = getSharedPreferences("sp_v7", MODE_PRIVATE).edit();
				// Paths are joined in tick order; with none ticked an empty string is saved, which
				// still replaces any earlier value.
				edit.putString("imgfilelist", TextUtils.join(",", selected));
				// commit writes synchronously, so the value is stored before finish is called.
				edit.commit();
				finish();
			}
		});
	}

	private class ImgAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return folder.imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return folder.imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused only when it is an ImageView; the size, scale and padding
			// set next apply to both cases.
			ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImgsActivity.this);
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(6, 6, 6, 6);
			String path = folder.imagePaths.get(position);
			imageView.setImageBitmap(ImgFolderAdapter.thumbnail(path));
			// ticked images get a green frame
			imageView.setBackgroundColor(selected.contains(path) ? Color.parseColor("#2ACB63") : Color.TRANSPARENT);
			return imageView;
		}
	}
}
