/*
 * Rewrites the activity's counter each time the pager settles on a page, reading the size of
 * imagePaths at that moment; the scroll and scroll-state callbacks do nothing.
 */
package com.landalix.browse;

import android.support.v4.view.ViewPager;

/**
 * Keeps the "n/total" counter of ViewPictureImgActivity on the page shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final ViewPictureImgActivity activity;

	PageChangeListener(ViewPictureImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Position is zero-based, so the first of five images shows 1/5.
		activity.numberView.setText((position + 1) + "/" + activity.imagePaths.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
