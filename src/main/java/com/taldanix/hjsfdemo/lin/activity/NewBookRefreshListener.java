/*
 * Handles pull-to-refresh for the new-books list. Pulling down resets PP to 1 and reloads, and
 * pulling up advances PP and loads the next page.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 新书上架：下拉重新加载第一页，上拉加载下一页。
 */
public class NewBookRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final NewBookActivity activity;

	public NewBookRefreshListener(NewBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.PP = 1;
		activity.requestNewBooks();
		// requestNewBooks runs after PP changes, so it sees the new page. refreshHelper then gets
		// 2 for refresh and 4 for load-more.
		activity.refreshHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		activity.PP++;
		activity.requestNewBooks();
		activity.refreshHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
