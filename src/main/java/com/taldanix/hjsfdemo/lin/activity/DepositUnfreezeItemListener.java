/*
 * On a row's tap, copies three of the row's values into unfreezeId, integralCost and
 * depositAmount, sets requestMode to 1, and then calls initRequest, so the selected record is in
 * place before the call.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

import com.landalix.display.DisplayItem;
import com.landalix.display.ListAdapter;

/**
 * 押金解冻：点一条的「解冻」，记下该记录（A 列 id，B 列所需积分，E 列押金）后取令牌解冻。
 */
public class DepositUnfreezeItemListener implements ListAdapter.ProcessListener {

	private final DepositUnfreezeActivity activity;

	public DepositUnfreezeItemListener(DepositUnfreezeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(View v, int position) {
		DisplayItem item = (DisplayItem) activity.unfreezeAdapter.getData().get(position);
		activity.unfreezeId = item.getA();
		activity.integralCost = item.getB();
		activity.depositAmount = item.getE();
		activity.requestMode = 1;
		activity.initRequest();
	}
}
