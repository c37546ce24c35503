/*
 * Switches the follow/fans screen between two fragments kept in FollowAndFansActivity's fields.
 * Each fragment is created the first time its tab is checked. After that the fragments are only
 * hidden and shown, so each one keeps its views across tab switches.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.widget.RadioGroup;

import com.taldanix.hjsfdemo.R;

/**
 * 关注与粉丝页签：显示「我的关注」或「我的粉丝」（第一次显示时才创建）。
 */
public class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

	private final FollowAndFansActivity activity;

	public TabCheckListener(FollowAndFansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every tab change needs a new transaction. It is stored on the activity and committed at
		// the end.
		activity.transaction = activity.getFragmentManager().beginTransaction();
		if (checkedId == R.id.people_control_fans) {
			if (activity.followFragment != null) {
				activity.transaction.hide(activity.followFragment);
			}
			if (activity.fansFragment == null) {
				activity.fansFragment = new FansFragment();
				activity.transaction.add(R.id.ll_favouriter, activity.fansFragment);
			} else {
				activity.transaction.show(activity.fansFragment);
			}
		} else {
			// Any checked id other than the fans button lands here, so follow is the fallback tab.
			if (activity.fansFragment != null) {
				activity.transaction.hide(activity.fansFragment);
			}
			if (activity.followFragment == null) {
				activity.followFragment = new FollowFragment();
				activity.transaction.add(R.id.ll_favouriter, activity.followFragment);
			} else {
				activity.transaction.show(activity.followFragment);
			}
		}
		activity.transaction.commit();
	}
}
