/*
 * Saves the tapped row index under the cf_chosse preference and redraws the list so it shows the
 * new choice.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * 合作网点：点网点记为选中（偏好 cf_chosse），列表刷新打勾。
 */
public class ShopItemClickListener implements AdapterView.OnItemClickListener {

	private final CooperationFragment activity;

	public ShopItemClickListener(CooperationFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// commit writes synchronously, so the index is stored before notifyDataSetChanged rebinds
		// the rows.
		activity.sp.edit().putInt("cf_chosse", position).commit();
		((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
	}
}
