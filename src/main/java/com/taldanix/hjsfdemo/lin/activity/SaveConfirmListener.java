/*
 * Hands the save choice to validateAndSave on the profile editor. No dialog is dismissed here.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 个人资料：返回时选择保存更改。
 */
public class SaveConfirmListener implements View.OnClickListener {

	private final EditMyDataActivity activity;

	public SaveConfirmListener(EditMyDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.validateAndSave();
	}
}
