/*
 * Copies the dialog's text, trimmed of leading and trailing whitespace, into hobbyText and closes
 * the dialog; an entry of only spaces becomes an empty hobby.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;
import android.widget.EditText;

/**
 * 个人资料：确定修改爱好，把输入填到爱好上。
 */
public class HobbyConfirmListener implements View.OnClickListener {

	private final EditMyDataActivity activity;

	private final EditText editText;

	public HobbyConfirmListener(EditMyDataActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		activity.hobbyText.setText(editText.getText().toString().trim());
		activity.inputDialog.dismiss();
	}
}
