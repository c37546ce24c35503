/*
 * Pull-to-refresh for the people who exchanged this book. PP holds the page number used by
 * requestAccountInfo and must be set before that call.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 换过此书的人：下拉重新加载第一页，上拉加载下一页。
 */
public class BookPersonRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final ChangeBookPersonActivity activity;

	public BookPersonRefreshListener(ChangeBookPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Reset to page 1 so a pull-down reloads from the start.
		activity.PP = 1;
		activity.requestAccountInfo();
		activity.refreshHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Increased by one before the request, e.g. 2 becomes 3, so the next page is fetched.
		activity.PP++;
		activity.requestAccountInfo();
		activity.refreshHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
