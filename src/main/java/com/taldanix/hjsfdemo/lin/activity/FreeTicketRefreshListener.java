/*
 * Pull-down resets PP to 1 and pull-up increments it, for example 1 to 2. requestToken is called
 * after the change so it sees the new value, and pullHelper is notified last.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 免书券：下拉重新加载第一页，上拉加载下一页。
 */
public class FreeTicketRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final FreeTicketActivity activity;

	public FreeTicketRefreshListener(FreeTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.PP = 1;
		activity.requestToken();
		activity.pullHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		activity.PP++;
		activity.requestToken();
		activity.pullHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
