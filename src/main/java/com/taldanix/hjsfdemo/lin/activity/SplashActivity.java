/*
 * Shows the splash layout fading in, then opens MainActivity and closes itself. onCreate registers
 * a broadcast receiver for the push-message action and onDestroy unregisters it, so the two calls
 * stay paired over the activity's lifetime. The static flag isForeground is true between onResume
 * and onPause.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.taldanix.hjsfdemo.lin.R;
import com.taldanix.hjsfdemo.lin.config.PrefKeys;
import com.taldanix.hjsfdemo.lin.jpushdemo.StringUtils;

import cn.jpush.android.api.InstrumentedActivity;

/**
 * 启动页
 */
public class SplashActivity extends InstrumentedActivity {

	/**
	 * Being static, the flag can be read without a reference to this activity; onResume sets it
	 * before super.onResume and onPause clears it before super.onPause.
	 */
	public static boolean isForeground = false;
	SharedPreferences preferences;

	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;

	/**
	 * Length of the fade in milliseconds. Because the switch happens in onAnimationEnd, it is also
	 * the delay before MainActivity opens; 500 gives half a second.
	 */
	public int splashDuration = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		registerMessageReceiver();

		preferences = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
		// Alpha runs from 0.1 to 1.0, so the layout starts faintly visible rather than fully
		// hidden.
		AlphaAnimation startAnimation = new AlphaAnimation(0.1f, 1.0f);
		startAnimation.setDuration(splashDuration);

		findViewById(R.id.activity_start_layout).startAnimation(startAnimation);
		startAnimation.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Calling finish() after startActivity takes the splash off the back stack, so
				// Back from MainActivity does not return here.
				startActivity(new Intent(SplashActivity.this,MainActivity.class));
				SplashActivity.this.finish();

			}
		});

	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes the receiver registered in onCreate; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so this relies on
		// registerMessageReceiver having run.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Priority matters only for ordered broadcasts, and the filter matches just the one action
		// string added below.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.taldanix.hjsfdemo.lin.jpushdemo.MESSAGE_RECEIVED_ACTION");

		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * @Description: 极光推送 用于接收推送过来的消息
	 */
	static class MessageReceiver extends BroadcastReceiver {

		final SplashActivity activity;
		MessageReceiver(SplashActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents with any other action are ignored.
			if ("com.taldanix.hjsfdemo.lin.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
				String messge = intent.getStringExtra("message");
				String extras = intent.getStringExtra("extras");
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				//有无扩展格式的消息
				if (!StringUtils.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}
}
