/*
 * Runs the checks in order and stops at the first failure with a toast. Only when all pass is the
 * password encoded and the reset sent, so a 4-character code with "abc123" entered twice gets
 * through.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

/**
 * 找回密码：检查验证码为 4 位、新密码不少于 6 位且两次一致，然后加密新密码并提交重置。
 */
public class LoginRunnable implements Runnable {

	private final FindPswActivity activity;

	public LoginRunnable(FindPswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Counts raw characters with no trimming, so spaces count toward the 4.
		if (activity.codeEdit.getText().length() != 4) {
			ToastUtil.show(activity, "验证码为4位");
		} else if (activity.newPsw.length() < 6) {
			ToastUtil.show(activity, "密码不能少于6位");
		} else if (!activity.newPsw.equals(activity.confirmPsw)) {
			ToastUtil.show(activity, "两次输入的密码不一致");
		} else {
			activity.encodePassword();
			activity.resetPassword();
		}
	}
}
