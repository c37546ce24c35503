/*
 * Registers only when both password entries match; on a mismatch it just shows a toast.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

/**
 * 注册：两次密码一致时加密密码并提交注册。
 */
public class RegisterRunnable implements Runnable {

	private final LoginActivity activity;

	public RegisterRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// equals is case-sensitive, so "Abc" and "abc" count as different.
		if (!activity.password.equals(activity.confirmPassword)) {
			ToastUtil.show(activity, "两次输入的密码不一致");
		} else {
			activity.buildHashedPassword();
			activity.registerAccount();
		}
	}
}
