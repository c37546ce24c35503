/*
 * Pages through remote pictures. The adapter makes one ImageView per page for Glide to load, and
 * each page change rewrites the header count through showPage.
 */
package com.taldanix.hjsfdemo.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.taldanix.hjsfdemo.R;

/**
 * 图片浏览: pages through the pictures in extra "image_urls" (String[]), starting at extra
 * "image_index"; the header shows the page number, e.g. "2/3".
 */
public class ImagePagerActivity extends PublicDisplayActivity {

	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		PublicMethod.returnFinishLinear(this);
		urls = getIntent().getStringArrayExtra("image_urls");
		if (urls == null) {
			// A missing extra becomes an empty array, so getCount gives 0 and showPage reads the
			// length without a null check.
			urls = new String[0];
		}
		ViewPager pager = initFvById(this, R.id.image_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ImagePagerActivity.this);
				// Glide fills the view asynchronously, so the page is added before its picture
				// arrives.
				Glide.with(ImagePagerActivity.this).load(urls[position]).into(imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// isViewFromObject compares by identity because instantiateItem returns the view
				// itself.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		// For index 0 setCurrentItem changes no page, so no page change fires and the header is
		// set here; index 1 of 3 shows 2/3.
		showPage(index);
	}

	private void showPage(int position) {
		addAectionhead(this, "返回", (position + 1) + "/" + urls.length, null);
	}
}
