/*
 * Pull-to-refresh for the all-orders tab. Each gesture writes the tab's page, status "0" and
 * confirmMode 1 into the shared activity fields before calling requestToken, because that request
 * reads those fields.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 我的订单（全部订单）：下拉重新加载第一页，上拉加载下一页。
 */
public class AllOrderRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final MyOrderActivity activity;

	public AllOrderRefreshListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// allPage is this tab's own page counter. It is copied into the shared PP field so other
		// tabs' paging does not leak into this request.
		activity.allPage = 1;
		activity.PP = activity.allPage;
		activity.orderStatus = "0";
		activity.confirmMode = 1;
		activity.requestToken();
		activity.allPullHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Moves to the next page, e.g. 1 becomes 2; only a pull-down sets it back to 1.
		activity.allPage++;
		activity.PP = activity.allPage;
		activity.orderStatus = "0";
		activity.confirmMode = 1;
		activity.requestToken();
		activity.allPullHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
