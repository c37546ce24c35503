/*
 * Closes the nickname input dialog without touching the nickname field, so the typed text is
 * dropped.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 个人资料：取消修改昵称。
 */
public class NicknameCancelListener implements View.OnClickListener {

	private final EditMyDataActivity activity;

	public NicknameCancelListener(EditMyDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputDialog.dismiss();
	}
}
