/*
 * Joins the incoming SMS parts into one text and asks the screen it was built for to extract a
 * code. The code is posted as message 1 to that screen's handler. The static messageBody helper is
 * shared with the withdraw receiver.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * 收到短信时取出其中的 4 位验证码，交给页面的 Handler 填进验证码输入框（找回密码、注册）。
 */
public class SmsReceiver extends BroadcastReceiver {

	private FindPswActivity findPswActivity;
	private LoginActivity loginActivity;

	public SmsReceiver(FindPswActivity activity) {
		this.findPswActivity = activity;
	}

	public SmsReceiver(LoginActivity activity) {
		this.loginActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String body = messageBody(intent);
		// The find-password branch runs when its field is set; otherwise the login activity is
		// used.
		if (findPswActivity != null) {
			String code = findPswActivity.extractVerifyCode(body);
			// Posting needs both a found code and a non-null handler; without a handler the code
			// is dropped.
			if (code != null && findPswActivity.handler != null) {
				findPswActivity.handler.obtainMessage(1, code).sendToTarget();
			}
		} else {
			String code = loginActivity.extractCode(body);
			if (code != null && loginActivity.codeHandler != null) {
				loginActivity.codeHandler.obtainMessage(1, code).sendToTarget();
			}
		}
	}

	/** 短信各段正文连在一起（提现的 SmsCodeReceiver 也用它） */
	static String messageBody(Intent intent) {
		StringBuilder body = new StringBuilder();
		// A multi-part SMS arrives as several messages, and appending them in order rebuilds the
		// full text. Null parts and null bodies are skipped.
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages != null) {
			for (SmsMessage message : messages) {
				if (message != null && message.getMessageBody() != null) {
					body.append(message.getMessageBody());
				}
			}
		}
		// With no messages the result is an empty string, never null.
		return body.toString();
	}
}
