/*
 * Runs on the Timer's own thread, so it posts the dismissal to the UI thread. A null or already
 * hidden dialog is left alone.
 */
package com.taldanix.hjsfdemo.lin.activity;

import java.util.TimerTask;

/**
 * 押金解冻成功提示框定时关闭。
 */
public class RefundDialogTimerTask extends TimerTask {

	private final DepositUnfreezeActivity activity;

	public RefundDialogTimerTask(DepositUnfreezeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.refundDialog != null && activity.refundDialog.isShowing()) {
					activity.refundDialog.dismiss();
				}
			}
		});
	}
}
