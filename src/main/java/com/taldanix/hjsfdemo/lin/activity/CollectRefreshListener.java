/*
 * Pull-to-refresh for favourites. Before each requestToken, PP is set to the wanted page and
 * pageIndex to 1, the value for loading the list rather than cancelling.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 我的收藏：下拉重新加载第一页，上拉加载下一页。
 */
public class CollectRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final MyCollectActivity activity;

	public CollectRefreshListener(MyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-down restarts at page 1.
		activity.PP = 1;
		activity.pageIndex = 1;
		activity.requestToken();
		activity.pullHolder.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-up asks for the next page, e.g. 1 becomes 2.
		activity.PP++;
		activity.pageIndex = 1;
		activity.requestToken();
		activity.pullHolder.onLoadMore(pullToRefreshLayout, 4);
	}
}
