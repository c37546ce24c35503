/*
 * Reacts to the finished prepay step. It reads the status from the activity's prepayJson: the
 * string "true" opens the recharge result screen for a result, and anything else shows the
 * server's message in a toast.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

/**
 * 充值（其他支付方式）：下单请求的结果成功时打开充值完成页（金额「￥n」），否则提示服务器消息。
 */
public class RechargeHandler extends Handler {

	private final RechargeActivity activity;

	public RechargeHandler(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The Message itself is not inspected; the response is read from prepayJson, so that field
		// must be filled before the message is sent.
		if ("true".equals(ResponseParser.getStatus(activity.prepayJson, activity))) {
			Intent intent = new Intent(activity, RechargeDetailActivity.class);
			// The amount gets the ￥ prefix, so an amount of 50 gives "￥50".
			intent.putExtra("money", "￥" + activity.amount);
			activity.startActivityForResult(intent, ResultCodes.RECHARGE_DONE);
		} else {
			ToastUtil.show(activity, ResponseParser.getMessage(activity.prepayJson, activity));
		}
	}
}
