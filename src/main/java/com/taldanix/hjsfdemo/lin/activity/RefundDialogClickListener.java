/*
 * Closes the refund dialog on click. The null and isShowing checks make a missing or already
 * hidden dialog a no-op.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 押金解冻成功提示框：点击关闭。
 */
public class RefundDialogClickListener implements View.OnClickListener {

	private final DepositUnfreezeActivity activity;

	public RefundDialogClickListener(DepositUnfreezeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.refundDialog != null && activity.refundDialog.isShowing()) {
			activity.refundDialog.dismiss();
		}
	}
}
