/*
 * On a click, sets receivedFlag to 1 before calling requestAccount, so the flag is already set
 * when that call runs.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 订单详情：确认收货提示框点「是」，取令牌后确认收货。
 */
public class ConfirmClickListener implements View.OnClickListener {

	private final OrderDetailActivty activity;

	public ConfirmClickListener(OrderDetailActivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.receivedFlag = 1;
		activity.requestAccount();
	}
}
