/*
 * Calls loginRequest only when status is the string "true"; any other value, including null, makes
 * the click do nothing.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 注册：结果提示框点「是」，注册成功时用新账号登录。
 */
public class LoginErrorOkListener implements View.OnClickListener {

	private final LoginActivity activity;

	public LoginErrorOkListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ("true".equals(activity.status)) {
			activity.loginRequest();
		}
	}
}
