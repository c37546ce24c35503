/*
 * Reuses the unpaid tab's cancel behavior, unchanged, for the unshipped tab.
 */
package com.taldanix.hjsfdemo.lin.activity;

/**
 * 我的订单（待发货）：「取消订单」打开取消订单页，取消后（REFRESH_ORDER）列表刷新。
 */
public class UnshippedActionListener extends UnpaidActionListener {

	public UnshippedActionListener(MyOrderActivity activity) {
		super(activity);
	}
}
