/*
 * Has an empty click body, so cancelling the low-balance prompt changes nothing on the payment
 * screen.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 支付：余额不足提示框点「取消」，不做操作。
 */
public class CancelClickListener2 implements View.OnClickListener {

	private final PayDetailActivity activity;

	public CancelClickListener2(PayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
	}
}
