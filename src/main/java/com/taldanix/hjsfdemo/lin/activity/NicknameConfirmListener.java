/*
 * Copies the dialog's text into the profile's nickname field with the outer whitespace trimmed,
 * then closes the input dialog.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;
import android.widget.EditText;

/**
 * 个人资料：确定修改昵称，把输入填到昵称上。
 */
public class NicknameConfirmListener implements View.OnClickListener {

	private final EditMyDataActivity activity;

	private final EditText editText;

	public NicknameConfirmListener(EditMyDataActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		// Trimming turns "  Tom " into "Tom", and an all-blank entry becomes an empty nickname.
		activity.nicknameText.setText(editText.getText().toString().trim());
		activity.inputDialog.dismiss();
	}
}
