/*
 * Has an empty click body, so choosing 否 on the confirm-receipt prompt changes no order state.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 订单详情：确认收货提示框点「否」，不做操作。
 */
public class CancelClickListener implements View.OnClickListener {

	private final OrderDetailActivty activity;

	public CancelClickListener(OrderDetailActivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
	}
}
