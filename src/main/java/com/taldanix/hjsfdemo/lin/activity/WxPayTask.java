/*
 * Logs the signing parameters on a background thread, then sends the WeChat pay request on the
 * main thread in onPostExecute. This means the request is always sent after the logging has
 * finished.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.AsyncTask;

/**
 * 微信充值：预支付信息已填好后，记录签名参数并向微信发起支付请求。
 */
public class WxPayTask extends AsyncTask<Void, Void, Void> {

	private final RechargeActivity activity;

	public WxPayTask(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.logSignParams();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.sendWxPayRequest();
	}
}
