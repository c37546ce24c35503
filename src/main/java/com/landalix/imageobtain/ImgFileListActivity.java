/*
 * Lists the image folders found by FileScanner and opens ImgsActivity for the tapped folder.
 * onCreate first clears the "imgfilelist" entry in the "sp_v7" preferences, then scans. Each
 * FileTraversal becomes a row for ImgFolderAdapter holding its image count, first image path and
 * folder name. A tap passes the chosen folder as a Parcelable, together with the limit read from
 * the launching intent, then finishes this screen.
 */
package com.landalix.imageobtain;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import com.taldanix.hjsfdemo.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.melsarix.framework.base.SkinActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片文件夹列表，点击进入该文件夹的图片选择
 */
public class ImgFileListActivity extends SkinActivity implements OnItemClickListener{

	private Button imgButton;
	ListView listView;
	FileScanner scanner;
	List<FileTraversal> folders;
	ImgFolderAdapter adapter;
	
	private int limit;
	private SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgfilelist);
		// The limit is 0 when the launching intent has no "lIMIT" extra; this activity only
		// forwards it.
		limit = getIntent().getIntExtra("lIMIT", 0);
		
		prefs = getSharedPreferences("sp_v7", MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putString("imgfilelist", "");
		// commit writes synchronously, so the cleared value is stored before the scan starts.
		edit.commit();
		
		imgButton=(Button)findViewById(R.id.img_button1);
		imgButton.setOnClickListener(new ImgButtonClickListener(this));
		
		listView=(ListView)findViewById(R.id.listView1);
		scanner=new FileScanner(this);
		folders = scanner.getFolders();
		
		List<HashMap<String, String>> list=new ArrayList<HashMap<String, String>>();
		if(folders!=null){
			Bitmap[] imgs=new Bitmap[folders.size()];
			for(int i=0;i<folders.size();i++){
				HashMap<String, String> map=new HashMap<String, String>();
				// The count carries the 张 suffix, e.g. 12 images give "12张".
				map.put("filecount", folders.get(i).imagePaths.size()+"张");
				map.put("imgpath", folders.get(i).imagePaths.get(0)==null?null:folders.get(i).imagePaths.get(0));
				map.put("filename", folders.get(i).folderName);
				list.add(map);
			}
		}
		// When the scan returns null, the adapter gets an empty list.
		adapter=new ImgFolderAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(this, ImgsActivity.class);
		Bundle bundle=new Bundle();
		// position indexes folders directly, because the rows were built in the same order as
		// folders.
		bundle.putParcelable("data", folders.get(position));
		bundle.putInt("lIMIT", limit);
		intent.putExtras(bundle);
		ImgFileListActivity.this.startActivity(intent);
		finish();
	}

}
