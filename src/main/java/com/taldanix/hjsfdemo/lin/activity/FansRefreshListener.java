/*
 * Pull-down sets pageIndex to 1 and pull-up increments it, for example 2 to 3. requestProfile is
 * called after the change so it sees the new value, and pullRefresher is notified last.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 我的粉丝：下拉重新加载第一页，上拉加载下一页。
 */
public class FansRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final FansFragment activity;

	public FansRefreshListener(FansFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.pageIndex = 1;
		activity.requestProfile();
		activity.pullRefresher.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		activity.pageIndex++;
		activity.requestProfile();
		activity.pullRefresher.onLoadMore(pullToRefreshLayout, 4);
	}
}
