/*
 * Each click toggles the shop list in the fragment's root view between VISIBLE and GONE; any state
 * other than VISIBLE, including INVISIBLE, becomes VISIBLE.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;
import com.taldanix.hjsfdemo.R;

/**
 * 合作网点：点「选择合作网点」展开或收起网点列表。
 */
public class CooperationLayoutClickListener implements View.OnClickListener {

	private final CooperationFragment activity;

	public CooperationLayoutClickListener(CooperationFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View shops = activity.getView().findViewById(R.id.shop_listView);
		shops.setVisibility(shops.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
