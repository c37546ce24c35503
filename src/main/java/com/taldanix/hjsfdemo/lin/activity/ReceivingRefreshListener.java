/*
 * Handles pull-to-refresh for the awaiting-receipt orders. It resets or advances receivingPage,
 * copies it to PP, fixes the status at "4" and confirmMode at 1, then requests a token.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 我的订单（待收货订单）：下拉重新加载第一页，上拉加载下一页。
 */
public class ReceivingRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final MyOrderActivity activity;

	public ReceivingRefreshListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.receivingPage = 1;
		activity.PP = activity.receivingPage;
		// Status and mode are set again here because other handlers on the same activity, such as
		// the receipt action, change them.
		activity.orderStatus = "4";
		activity.confirmMode = 1;
		activity.requestToken();
		activity.receivingPullHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// receivingPage and PP stay equal after each call; for example, load-more from page 2
		// makes both 3.
		activity.receivingPage++;
		activity.PP = activity.receivingPage;
		activity.orderStatus = "4";
		activity.confirmMode = 1;
		activity.requestToken();
		activity.receivingPullHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
