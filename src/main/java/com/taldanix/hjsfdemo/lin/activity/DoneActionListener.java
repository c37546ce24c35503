/*
 * Opens LogisticsInformationActivity for the tapped order and passes getOrderId() under the
 * order_id extra. The activity serves as both the Context and the launcher.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;

import com.taldanix.hjsfdemo.lin.adapter.OrderListAdapter;
import com.taldanix.hjsfdemo.lin.model.OrderInfo;

/**
 * 我的订单（已完成）：「查看物流」打开该订单的物流信息。
 */
public class DoneActionListener implements OrderListAdapter.ActionListener {

	private final MyOrderActivity activity;

	public DoneActionListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(OrderInfo order, int position) {
		Intent intent = new Intent(activity, LogisticsInformationActivity.class);
		intent.putExtra("order_id", order.getOrderId());
		activity.startActivity(intent);
	}
}
