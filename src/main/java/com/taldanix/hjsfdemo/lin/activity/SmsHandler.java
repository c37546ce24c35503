/*
 * Stores a String code from msg.obj in tempCode and shows it in the code box; non-String messages
 * are ignored.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 找回密码：把短信里的验证码（obj）填进验证码输入框。
 */
public class SmsHandler extends Handler {

	private final FindPswActivity activity;

	public SmsHandler(FindPswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof String) {
			activity.tempCode = (String) msg.obj;
			activity.codeEdit.setText(activity.tempCode);
		}
	}
}
