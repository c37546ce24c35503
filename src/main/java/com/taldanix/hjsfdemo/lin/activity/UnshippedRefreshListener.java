/*
 * Drives paging for the unshipped orders tab in the same way as the unpaid tab, but with status
 * "2" and its own unshippedPage counter. Each pull rewrites the activity's shared query fields,
 * then asks for a token.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 我的订单（待发货订单）：下拉重新加载第一页，上拉加载下一页。
 */
public class UnshippedRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final MyOrderActivity activity;

	public UnshippedRefreshListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.unshippedPage = 1;
		// PP and orderStatus are shared with the other tabs' listeners, so they are set here
		// before requestToken().
		activity.PP = activity.unshippedPage;
		activity.orderStatus = "2";
		activity.confirmMode = 1;
		activity.requestToken();
		activity.unshippedPullHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Load more advances this tab's page, for example from 3 to 4; refresh puts it back to 1.
		activity.unshippedPage++;
		activity.PP = activity.unshippedPage;
		activity.orderStatus = "2";
		activity.confirmMode = 1;
		activity.requestToken();
		activity.unshippedPullHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
