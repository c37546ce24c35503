/*
 * Handles the cancel action on an order row by opening CancalOrderActivity with that order's id.
 * REFRESH_ORDER is the request code, so the result returns to MyOrderActivity's onActivityResult
 * under that code, where the list can be refreshed.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;

import com.taldanix.hjsfdemo.lin.adapter.OrderListAdapter;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.model.OrderInfo;

/**
 * 我的订单（待付款，待发货也用它）：「取消订单」打开取消订单页，取消后（REFRESH_ORDER）列表刷新。
 */
public class UnpaidActionListener implements OrderListAdapter.ActionListener {

	private final MyOrderActivity activity;

	public UnpaidActionListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(OrderInfo order, int position) {
		Intent intent = new Intent(activity, CancalOrderActivity.class);
		intent.putExtra("order_id", order.getOrderId());
		activity.startActivityForResult(intent, ResultCodes.REFRESH_ORDER);
	}
}
