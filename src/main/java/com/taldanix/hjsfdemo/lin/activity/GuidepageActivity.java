/*
 * Five-page onboarding pager: each page is inflated from its own layout, and a row of indicator
 * images follows the selected page. The image button on the last page starts HomeActivity and
 * finishes this screen. initPages must run before initIndicators, because the indicator array is
 * sized from pageViews.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuidepageActivity extends Activity implements OnPageChangeListener {

	private ViewPager viewPager;
	private List<View> pageViews;
	private GuidePagerAdapter pagerAdapter;

	private ImageView[] indicators;
	/**
	 * One id per page, read by index in initIndicators, so adding a page also needs an id added
	 * here.
	 */
	private int[] indicatorIds = new int[] { R.id.iv_cursor0,
			R.id.iv_cursor1, R.id.iv_cursor2, R.id.iv_cursor3, R.id.iv_cursor4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidepage);

		initPages();
		initIndicators();
	}

	@SuppressWarnings("deprecation")
	private void initPages() {
		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList<View>();

		// Pages are inflated without a parent, so layout params on each page's root view are not
		// applied.
		pageViews.add(inflater.inflate(R.layout.guide_1, null));
		pageViews.add(inflater.inflate(R.layout.guide_2, null));
		pageViews.add(inflater.inflate(R.layout.guide_3, null));
		pageViews.add(inflater.inflate(R.layout.guide_4, null));
		pageViews.add(inflater.inflate(R.layout.guide_5, null));
		pagerAdapter = new GuidePagerAdapter(pageViews, this);

		viewPager = (ViewPager) findViewById(R.id.vp_guidePages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// Index 4 is the fifth and last page. The lookup is scoped to that page's view rather than
		// the activity layout, because the button lives inside the page.
		ImageView beginButton = (ImageView) pageViews.get(4).findViewById(
				R.id.iv_uninstall);
		beginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						HomeActivity.class));
				finish();
			}
		});
	}

	private void initIndicators() {
		indicators = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			indicators[i] = (ImageView) findViewById(indicatorIds[i]);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int currentIndicator) {
		// Exactly one indicator gets the cursor drawable: selecting page 2 sets index 2 to cursor
		// and indexes 0, 1, 3 and 4 to cursor_s.
		for (int i = 0; i < indicatorIds.length; i++) {
			if (currentIndicator == i) {
				indicators[i].setImageResource(R.drawable.cursor);
			} else {
				indicators[i].setImageResource(R.drawable.cursor_s);
			}
		}
	}

}
