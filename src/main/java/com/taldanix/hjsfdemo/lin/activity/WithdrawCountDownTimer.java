/*
 * Counts down inside the withdraw SMS popup. On each tick it writes the remaining seconds to the
 * popup's timer view, and when time runs out it shows a hint to retry.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.CountDownTimer;

/**
 * 提现验证码倒计时：弹窗里显示验证码的剩余有效秒数，结束后提示重新提现以获取新验证码。
 */
public class WithdrawCountDownTimer extends CountDownTimer {

	private final WithdrawActivity activity;

	public WithdrawCountDownTimer(WithdrawActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, so 59,999 ms left shows as 59.
		activity.smsPopup.getTimerView().setText("验证码已发送，" + millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		activity.smsPopup.getTimerView().setText("未收到验证码？请关闭后重新提现");
	}
}
