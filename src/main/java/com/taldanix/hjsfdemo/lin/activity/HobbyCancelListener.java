/*
 * Closes the hobby input dialog without touching hobbyText, so any typed text is dropped.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 个人资料：取消修改爱好。
 */
public class HobbyCancelListener implements View.OnClickListener {

	private final EditMyDataActivity activity;

	public HobbyCancelListener(EditMyDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputDialog.dismiss();
	}
}
