/*
 * A full-width, focusable popup with a code field and a countdown text. Taps on the countdown go
 * to the caller's listener, and the caller drives the countdown text through getTimerView. getCode
 * returns whatever is typed at the moment it is called.
 */
package com.taldanix.hjsfdemo.lin.image;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

/**
 * 输入短信验证码的底部弹窗：一个验证码输入框和倒计时文字（点击交给调用者的监听）。
 */
public class CodePopupWindow extends PopupWindow {

	private EditText codeEdit;
	private TextView timerView;

	public CodePopupWindow(Activity activity, View.OnClickListener clickListener) {
		super(LayoutInflater.from(activity).inflate(R.layout.lin_popup_code, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		codeEdit = (EditText) getContentView().findViewById(R.id.code_popup_edit);
		timerView = (TextView) getContentView().findViewById(R.id.code_popup_timer);
		timerView.setOnClickListener(clickListener);
		setOutsideTouchable(true);
		// An opaque white background drawable is set; with outside-touchable on, a touch outside
		// closes the popup.
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	public EditText getCodeEdit() {
		return codeEdit;
	}

	/** 输入的验证码 */
	public String getCode() {
		return codeEdit.getText().toString();
	}

	/** 倒计时文字 */
	public TextView getTimerView() {
		return timerView;
	}
}
