/*
 * Keeps the order screen's five tabs in step with the pager. selectTab recolors the labels, slides
 * the cursor, and sets the status filter, page and mode for the chosen tab. It makes no request,
 * so onPageSelected follows it with requestToken.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

/**
 * 我的订单翻页：选中页签变色、光标移到该页签下，并按该页签的订单状态（全部 0、待付款 1、
 * 待发货 2、待收货 4、已完成 5）和页码重新查询。
 */
public class OnPageChangeListener2 implements ViewPager.OnPageChangeListener {

	/**
	 * Holds the order status codes, indexed by tab position. The index must stay between 0 and 4,
	 * or ArrayIndexOutOfBoundsException is thrown.
	 */
	private static final String[] STATUS = { "0", "1", "2", "4", "5" };

	private final MyOrderActivity activity;

	public OnPageChangeListener2(MyOrderActivity activity) {
		this.activity = activity;
	}

	/** 切到第 index 个页签（只改界面和查询条件，不发请求） */
	public void selectTab(int index) {
		TextView[] tabs = { activity.tabAll, activity.tabUnpaid, activity.tabUnshipped,
				activity.tabReceiving, activity.tabDone };
		// Each tab keeps its own page counter, so switching tabs restores that tab's page into PP
		// rather than resetting it to 1.
		int[] pages = { activity.allPage, activity.unpaidPage, activity.unshippedPage,
				activity.receivingPage, activity.donePage };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == index ? Color.parseColor("#2ACB63") : Color.parseColor("#333333"));
		}
		// The cursor offset is index times tabWidth, so index 3 moves the cursor three tab widths
		// from the left.
		activity.cursor.setTranslationX(index * activity.tabWidth);
		activity.currentIndex = index;
		activity.orderStatus = STATUS[index];
		activity.PP = pages[index];
		// confirmMode 1 goes with list queries. ReceivingActionListener sets 0 instead before
		// confirming receipt.
		activity.confirmMode = 1;
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		activity.requestToken();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
