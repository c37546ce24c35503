/*
 * Ends the edit screen without calling validateAndSave, so any unsaved profile edits are dropped.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 个人资料：按返回键时选择不保存，直接离开。
 */
public class BackSaveCancelListener implements View.OnClickListener {

	private final EditMyDataActivity activity;

	public BackSaveCancelListener(EditMyDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
