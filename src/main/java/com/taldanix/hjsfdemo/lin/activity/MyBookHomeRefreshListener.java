/*
 * Handles pull-to-refresh for this book list. Pulling down resets the page counter PP to 1 and
 * reloads, and pulling up advances PP and loads the next page.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 我的晒书坊（挑书寄捐）：下拉重新加载第一页，上拉加载下一页。
 */
public class MyBookHomeRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final MyBookHomeActivity activity;

	public MyBookHomeRefreshListener(MyBookHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.PP = 1;
		activity.requestBookList();
		// PP is updated before requestBookList so that the request uses the new page.
		// pullController then gets a fixed argument: 2 for refresh and 4 for load-more.
		activity.pullController.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		activity.PP++;
		activity.requestBookList();
		activity.pullController.onLoadMore(pullToRefreshLayout, 4);
	}
}
