/*
 * Shows a swipeable gallery of the image paths passed in the Intent, opening at the given
 * position. onCreate reads the extras, then initViews builds one ImagePageItem per path, all
 * sharing a single Volley ImageLoader backed by a BitmapCache, and sets the page counter.
 * onDestroy stops the request queue that initViews created.
 */
package com.landalix.browse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import com.taldanix.hjsfdemo.R;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.landalix.cache.BitmapCache;

import java.util.List;

/**
 * 图片查看类
 *
 */

public class ViewPictureImgActivity extends FragmentActivity {

	
	ImageLoader imageLoader;
	private RequestQueue requestQueue;
	private ViewPager viewPager;
	/** 当前位置 */
	private int position;
	List<String> imagePaths;
	TextView numberView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_viewpictureimg);
		Intent intent = getIntent();
		// The Intent must carry this extra; if it is absent the list is null and the loop in
		// initViews fails.
		imagePaths = intent.getStringArrayListExtra("imgpath");
		// Without a "position" extra the pager opens on the first image.
		position = intent.getIntExtra("position", 0);
		initViews();
	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	/** 初始化view */
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		numberView =(TextView) findViewById(R.id.view_tv_number);
		requestQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		for (int i=0;i< imagePaths.size();i++) {
			numberView =(TextView) findViewById(R.id.view_tv_number);
			adapter.addItem(new ImagePageItem(imagePaths.get(i),imageLoader));
		}
		
		viewPager.setCurrentItem(position);
		// The counter is one-based: position 2 in a list of 5 paths shows "3/5".
		numberView.setText((position+1)+"/"+imagePaths.size());
		//写在最后一个是为了避免，和上面的setCurrentItem事件影响混乱
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

}
