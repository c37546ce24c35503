/*
 * Builds the deposit-release notice in the l2_dialog style and exposes only its root layout and
 * message view. The caller sets the text and any click handling on the layout; nothing here
 * dismisses it on a tap.
 */
package com.taldanix.hjsfdemo.lin.custom;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

/**
 * 押金解冻成功的提示框：整块布局可点击（由调用者设监听），消息文字由调用者填写。
 */
public class RefundDialog extends Dialog {

	private LinearLayout layout;
	private TextView messageText;

	public RefundDialog(Activity activity) {
		super(activity, R.style.l2_dialog);
		setContentView(R.layout.lin_dialog_refund);
		layout = (LinearLayout) findViewById(R.id.refund_dialog_layout);
		messageText = (TextView) findViewById(R.id.refund_dialog_message);
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public TextView getMessageText() {
		return messageText;
	}
}
