/*
 * An alert in the l2_dialog style with a title, a message and up to two buttons. Each setter pair
 * writes to the same view, and setButton is the one-button form, which uses the positive button.
 * On a tap a button runs its listener, if there is one, and then dismisses.
 */
package com.taldanix.hjsfdemo.lin.iphoneDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

/**
 * 仿 iPhone 风格的提示框：标题、内容和最多两个按钮。按钮先通知监听再关闭提示框。
 */
public class IphoneDialog extends Dialog {

	private TextView titleView;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;

	public IphoneDialog(Context context) {
		super(context, R.style.l2_dialog);
		setContentView(R.layout.lin_dialog_iphone);
		titleView = (TextView) findViewById(R.id.iphone_dialog_title);
		messageView = (TextView) findViewById(R.id.iphone_dialog_message);
		positiveButton = (Button) findViewById(R.id.iphone_dialog_positive);
		negativeButton = (Button) findViewById(R.id.iphone_dialog_negative);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setMessageText(String message) {
		messageView.setText(message);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		bind(positiveButton, text, listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		bind(negativeButton, text, listener);
	}

	/** 只有一个按钮的提示框 */
	public void setButton(String text, View.OnClickListener listener) {
		bind(positiveButton, text, listener);
	}

	private void bind(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		// The button is made visible here, so it shows once its setter is called; calling the
		// setter again replaces its text and listener.
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
	}
}
