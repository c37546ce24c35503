/*
 * On a page change in the send/donate pager, highlights the matching tab and moves the cursor
 * under it. It then maps the page to a record type and requests the records through a token
 * request.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

/**
 * 我的寄书/捐书翻页：选中页签变色、光标移到该页签下，并加载该页（寄书 1、捐书 2）的记录。
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final MySendAndDonateActivity activity;

	public PageChangeListener(MySendAndDonateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.sendTab.setTextColor(position == 0 ? Color.parseColor("#2ACB63") : Color.parseColor("#333333"));
		activity.donateTab.setTextColor(position == 1 ? Color.parseColor("#2ACB63") : Color.parseColor("#333333"));
		// The offset is position times halfScreenWidth, so page 1 puts the cursor at the middle of
		// the screen.
		activity.cursorImage.setTranslationX(position * activity.halfScreenWidth);
		// Position 1 maps to 2, and position 0 or any other position maps to 1.
		activity.currentTab = position == 1 ? 2 : 1;
		activity.requestToken();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
