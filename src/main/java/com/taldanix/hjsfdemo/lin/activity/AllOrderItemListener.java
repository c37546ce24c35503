/*
 * Opens the order detail screen for a tapped order. Only the order id is passed, under
 * "m_order_id", so the detail screen must load everything else itself.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;

import com.taldanix.hjsfdemo.lin.adapter.OrderListAdapter;
import com.taldanix.hjsfdemo.lin.model.OrderInfo;

/**
 * 我的订单（全部订单，待发货订单也用它）：点订单打开订单详情。
 */
public class AllOrderItemListener implements OrderListAdapter.ItemListener {

	private final MyOrderActivity activity;

	public AllOrderItemListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(OrderInfo order, int position) {
		Intent intent = new Intent(activity, OrderDetailActivty.class);
		intent.putExtra("m_order_id", order.getOrderId());
		activity.startActivity(intent);
	}
}
