/*
 * Leaves the profile editor by finishing the activity without calling validateAndSave, so unsaved
 * edits are dropped.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 个人资料：返回时选择不保存，直接离开。
 */
public class SaveCancelListener implements View.OnClickListener {

	private final EditMyDataActivity activity;

	public SaveCancelListener(EditMyDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
