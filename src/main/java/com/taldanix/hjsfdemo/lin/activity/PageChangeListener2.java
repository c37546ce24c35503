/*
 * Moves the cursor under the selected page of the recommendation pager and records the page index,
 * without making any request.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.support.v4.view.ViewPager;

/**
 * 收书推荐翻页：光标移到当前页签下（两页在打开时都已加载）。
 */
public class PageChangeListener2 implements ViewPager.OnPageChangeListener {

	private final PushBookActivity activity;

	public PageChangeListener2(PushBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 sits at the left edge, and page 1 sits half the screen width across.
		activity.cursor.setTranslationX(position * activity.halfScreenWidth);
		activity.currentTab = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
