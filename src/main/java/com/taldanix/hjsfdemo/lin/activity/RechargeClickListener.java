/*
 * Opens the recharge screen when the "go recharge" action is tapped. The pay detail screen is not
 * finished, so it stays open underneath.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;

/**
 * 支付：余额不足提示框点「去充值」，打开充值页。
 */
public class RechargeClickListener implements View.OnClickListener {

	private final PayDetailActivity activity;

	public RechargeClickListener(PayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, RechargeActivity.class));
	}
}
