/*
 * Pull-down resets firstPage to 1 and pull-up increments it. Then loadFirstPage is called and
 * firstRefreshHelper is notified, with 2 passed for a refresh and 4 for a load-more.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 收书推荐第一页签：下拉重新加载第一页，上拉加载下一页。
 */
public class FirstRecommendRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final PushBookActivity activity;

	public FirstRecommendRefreshListener(PushBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.firstPage = 1;
		activity.loadFirstPage();
		activity.firstRefreshHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		activity.firstPage++;
		activity.loadFirstPage();
		activity.firstRefreshHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
