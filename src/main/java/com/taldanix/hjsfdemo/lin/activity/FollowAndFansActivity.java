/*
 * Hosts a follow list and a fans list as two tabs sharing one container. The launching intent's
 * "message" extra picks which fragment is shown first, and tab changes go to TabCheckListener.
 * Results from started activities are forwarded to whichever fragments exist. Leaving through the
 * back button writes two flags to shared preferences before finishing.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;

/**
 * 关注与粉丝
 * 
 */
public class FollowAndFansActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	private RadioGroup tabGroup;
	private RadioButton fansTab;

	FollowFragment followFragment;
	FansFragment fansFragment;
	FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_follow_fans);
		MyApplication.getInstance().addActivity(this);
		initViews();
	}

	private void initViews() {

		initFvByIdClick(this, R.id.back);
		tabGroup = (RadioGroup) findViewById(R.id.people_control);
		fansTab = (RadioButton) initFvById(this, R.id.people_control_fans);
		// replace, not add: a fragment restored after a recreation is taken out of the container.
		transaction = getFragmentManager().beginTransaction();

		
		// Only the exact extra "fans" opens the fans tab; a missing or different value falls
		// through to the follow tab.
		String result = getIntent().getStringExtra("message");
		if ("fans".equals(result)) {
			fansTab.setChecked(true);

			if (fansFragment == null) {
				fansFragment = new FansFragment();
			}
			transaction.replace(R.id.ll_favouriter, fansFragment);
			transaction.commit();
		} else {
			if (followFragment == null) {
				followFragment = new FollowFragment();
			}
			transaction.replace(R.id.ll_favouriter, followFragment);
			transaction.commit();
		}

		// The transaction field now holds a committed transaction; a FragmentTransaction allows a
		// single commit, so later tab switches need a new one.
		tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// only one tab fragment may have been created yet
		if (fansFragment != null) {
			fansFragment.onActivityResult(requestCode, resultCode, data);
		}
		if (followFragment != null) {
			followFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Both flags are written with commit(), which saves synchronously, so they are stored
			// before the activity finishes.
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("fg3", "1"); // 跳转标识
			edit.putString(PrefKeys.BACK_FLAG, "1");
			edit.commit();
			finish();
			break;
		}
	}
}
