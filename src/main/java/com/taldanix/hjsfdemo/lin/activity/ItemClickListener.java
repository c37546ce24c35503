/*
 * Opens HomePageActivity for the tapped followed user with their account as m_account. It is
 * started for a result with request code 1, so the outcome reaches this fragment's
 * onActivityResult.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.taldanix.hjsfdemo.lin.bean.FanBean;

/**
 * 我的关注：点书友打开其主页，关注有变化时本页刷新。
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

	private final FollowFragment activity;

	public ItemClickListener(FollowFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FanBean fan = activity.followList.get(position);
		Intent intent = new Intent(activity.getActivity(), HomePageActivity.class);
		intent.putExtra("m_account", fan.getAccount());
		activity.startActivityForResult(intent, 1);
	}
}
