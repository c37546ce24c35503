/*
 * Opens HomePageActivity for the tapped fan with their account as m_account. It is started for a
 * result with request code 1, so the outcome reaches this fragment's onActivityResult.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.taldanix.hjsfdemo.lin.bean.FanBean;

/**
 * 我的粉丝：点书友打开其主页，关注有变化时本页刷新。
 */
public class FansItemClickListener implements AdapterView.OnItemClickListener {

	private final FansFragment activity;

	public FansItemClickListener(FansFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FanBean fan = activity.fansList.get(position);
		Intent intent = new Intent(activity.getActivity(), HomePageActivity.class);
		intent.putExtra("m_account", fan.getAccount());
		activity.startActivityForResult(intent, 1);
	}
}
