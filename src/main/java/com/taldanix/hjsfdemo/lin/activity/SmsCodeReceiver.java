/*
 * Joins the SMS text with SmsReceiver.messageBody and pulls the code out with the withdraw
 * screen's extractCode. The code then goes into the SMS popup's code field, and a null result
 * leaves the field unchanged.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 提现：收到短信时取出其中的 4 位验证码，填进验证码弹窗（填满 4 位即提交提现）。
 */
public class SmsCodeReceiver extends BroadcastReceiver {

	private final WithdrawActivity activity;

	public SmsCodeReceiver(WithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String code = activity.extractCode(SmsReceiver.messageBody(intent));
		if (code != null) {
			activity.smsPopup.getCodeEdit().setText(code);
		}
	}
}
