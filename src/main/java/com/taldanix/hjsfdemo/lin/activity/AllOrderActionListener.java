/*
 * Routes the action button on the all-orders tab to the per-status listener for that order. A new
 * listener is built on every tap and given the same activity. Orders whose status matches none of
 * the four constants are ignored.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.taldanix.hjsfdemo.lin.adapter.OrderListAdapter;
import com.taldanix.hjsfdemo.lin.model.OrderInfo;

/**
 * 我的订单（全部）：操作按钮按订单状态处理——待付款、待发货取消订单，待收货确认收货，已完成看物流。
 */
public class AllOrderActionListener implements OrderListAdapter.ActionListener {

	private final MyOrderActivity activity;

	public AllOrderActionListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(OrderInfo order, int position) {
		String status = order.getStatus();
		// Unpaid and unshipped orders share one path: both are handled by UnpaidActionListener,
		// which cancels the order.
		if (OrderListAdapter.STATUS_UNPAID.equals(status) || OrderListAdapter.STATUS_UNSHIPPED.equals(status)) {
			new UnpaidActionListener(activity).onAction(order, position);
		} else if (OrderListAdapter.STATUS_RECEIVING.equals(status)) {
			new ReceivingActionListener(activity).onAction(order, position);
		} else if (OrderListAdapter.STATUS_DONE.equals(status)) {
			new DoneActionListener(activity).onAction(order, position);
		}
	}
}
