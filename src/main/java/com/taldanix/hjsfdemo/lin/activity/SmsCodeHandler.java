/*
 * Fills the register code box with a String carried in msg.obj; messages holding any other object
 * are ignored.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 注册：把短信里的验证码（obj）填进验证码输入框。
 */
public class SmsCodeHandler extends Handler {

	private final LoginActivity activity;

	public SmsCodeHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof String) {
			activity.codeInput.setText((String) msg.obj);
		}
	}
}
