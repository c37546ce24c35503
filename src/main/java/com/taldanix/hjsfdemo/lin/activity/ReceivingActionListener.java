/*
 * Handles the confirm-receipt action on an order row. It stores the row's order id, switches
 * confirmMode to 0, and then requests a token.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.taldanix.hjsfdemo.lin.adapter.OrderListAdapter;
import com.taldanix.hjsfdemo.lin.model.OrderInfo;

/**
 * 我的订单（待收货）：「确认收货」先取令牌再确认该订单收货，成功后列表刷新。
 */
public class ReceivingActionListener implements OrderListAdapter.ActionListener {

	private final MyOrderActivity activity;

	public ReceivingActionListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(OrderInfo order, int position) {
		activity.orderId = order.getOrderId();
		// This 0 contrasts with the 1 that the tab and refresh handlers set before list queries on
		// the same activity.
		activity.confirmMode = 0;
		activity.requestToken();
	}
}
