/*
 * Drives the send-code button of either the find-password or the login screen. The constructor
 * used decides which button is disabled and relabelled on each tick, then re-enabled at the end.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复为「重新获取」。
 */
public class SmsCountDownTimer extends CountDownTimer {

	private FindPswActivity findPswActivity;
	private LoginActivity loginActivity;

	public SmsCountDownTimer(FindPswActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.findPswActivity = activity;
	}

	public SmsCountDownTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.loginActivity = activity;
	}

	private Button button() {
		// Only one activity field is ever set, so a null findPswActivity means the login screen's
		// button is used.
		return findPswActivity != null ? findPswActivity.sendCodeButton : loginActivity.sendCodeButton;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button().setEnabled(false);
		// Integer division rounds down, so 59500 ms left shows 59.
		button().setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button().setEnabled(true);
		button().setText("重新获取");
	}
}
