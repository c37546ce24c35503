/*
 * Finishes the page only when status holds the string "true"; any other value, including null,
 * makes the click do nothing.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 找回密码：结果提示框点「是」，重置成功时关闭本页。
 */
public class ExitDialogListener implements View.OnClickListener {

	private final FindPswActivity activity;

	public ExitDialogListener(FindPswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ("true".equals(activity.status)) {
			activity.finish();
		}
	}
}
