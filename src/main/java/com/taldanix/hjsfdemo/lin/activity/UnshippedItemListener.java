/*
 * Reuses AllOrderItemListener's row-click handling for the unshipped tab.
 */
package com.taldanix.hjsfdemo.lin.activity;

/**
 * 我的订单（待发货订单）：点订单打开订单详情。
 */
public class UnshippedItemListener extends AllOrderItemListener {

	public UnshippedItemListener(MyOrderActivity activity) {
		super(activity);
	}
}
