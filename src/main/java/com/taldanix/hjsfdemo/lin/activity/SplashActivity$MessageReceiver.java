package com.taldanix.hjsfdemo.lin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldanix.hjsfdemo.lin.jpushdemo.StringUtils;

/**
 * @Description: 极光推送 用于接收推送过来的消息
 */
public class SplashActivity$MessageReceiver extends BroadcastReceiver {

	/**
	 * The activity that created and registered this receiver.
	 */
	final SplashActivity activity;
	public SplashActivity$MessageReceiver(SplashActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the action registered by SplashActivity is handled. Other intents are ignored.
		if ("com.taldanix.hjsfdemo.lin.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
			String messge = intent.getStringExtra("message");
			String extras = intent.getStringExtra("extras");
			StringBuilder showMsg = new StringBuilder();
			// If the extra is absent, messge is null and is appended as the text "null".
			showMsg.append("message : " + messge + "\n");
			//有无扩展格式的消息
			if (!StringUtils.isEmpty(extras)) {
				showMsg.append("extras : " + extras + "\n");
			}
		}
	}
}
