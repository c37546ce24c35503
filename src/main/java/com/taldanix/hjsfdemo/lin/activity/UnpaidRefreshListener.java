/*
 * Drives paging for the unpaid orders tab. Each pull resets the activity's shared query fields to
 * this tab's page, status "1" and confirm mode 1, then asks for a token to run the query.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 我的订单（待付款订单）：下拉重新加载第一页，上拉加载下一页。
 */
public class UnpaidRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final MyOrderActivity activity;

	public UnpaidRefreshListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.unpaidPage = 1;
		// PP and orderStatus are shared with the other tabs' refresh listeners, so each call
		// rewrites them before requestToken().
		activity.PP = activity.unpaidPage;
		activity.orderStatus = "1";
		activity.confirmMode = 1;
		activity.requestToken();
		activity.unpaidPullHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Load more moves to the next page, for example from page 1 to page 2.
		activity.unpaidPage++;
		activity.PP = activity.unpaidPage;
		activity.orderStatus = "1";
		activity.confirmMode = 1;
		activity.requestToken();
		activity.unpaidPullHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
