/*
 * A dialog with a title, a text field and cancel/confirm buttons; the caller fills it and reads it
 * through the getters and may set a listener for either button. Each button runs its listener if
 * one is set and dismisses only afterwards, so the listener can still read the field. Listeners
 * are read at click time, so they can be set after construction.
 */
package com.taldanix.hjsfdemo.lin.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

/**
 * 输入对话框：标题、输入框、取消和确定按钮。按钮先通知监听再关闭对话框。
 */
public class InputDialog extends Dialog {

	private TextView titleView;
	private EditText editView;
	private View.OnClickListener cancelListener;
	private View.OnClickListener confirmListener;

	/** style 为 0 时使用默认的对话框样式 */
	public InputDialog(Context context, int style) {
		// A style of 0 falls back to R.style.l2_dialog; any other value is used as the theme.
		super(context, style == 0 ? R.style.l2_dialog : style);
		setContentView(R.layout.lin_dialog_input);
		titleView = (TextView) findViewById(R.id.input_dialog_title);
		editView = (EditText) findViewById(R.id.input_dialog_edit);
		findViewById(R.id.input_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
				dismiss();
			}
		});
		findViewById(R.id.input_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onClick(v);
				}
				dismiss();
			}
		});
	}

	public EditText getEditView() {
		return editView;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
	}
}
