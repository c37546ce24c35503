/*
 * Moves a pager to the fixed page index given at construction when the tab is clicked. Each
 * instance serves either the order screen or the send/donate screen, depending on which
 * constructor built it.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 页签点击：翻到对应页（我的订单 0..4，我的寄书/捐书 0..1）。
 */
public class TabClickListener implements View.OnClickListener {

	private MyOrderActivity orderActivity;
	private MySendAndDonateActivity sendDonateActivity;
	private final int index;

	public TabClickListener(MyOrderActivity activity, int index) {
		this.orderActivity = activity;
		this.index = index;
	}

	public TabClickListener(MySendAndDonateActivity activity, int index) {
		this.sendDonateActivity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// Only one of the two activity fields is set, so a null orderActivity means the
		// send/donate pager is used.
		if (orderActivity != null) {
			orderActivity.pager.setCurrentItem(index);
		} else {
			sendDonateActivity.viewPager.setCurrentItem(index);
		}
	}
}
