/*
 * Passes the save choice to the edit screen's validateAndSave. This listener does no checking of
 * its own and does not close the screen.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 个人资料：按返回键时选择保存更改。
 */
public class BackSaveConfirmListener implements View.OnClickListener {

	private final EditMyDataActivity activity;

	public BackSaveConfirmListener(EditMyDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.validateAndSave();
	}
}
