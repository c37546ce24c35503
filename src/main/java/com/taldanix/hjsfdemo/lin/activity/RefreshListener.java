/*
 * Handles pull-to-refresh for the followed list. Pulling down resets page to 1, and pulling up
 * advances it; both then request the account data.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 我的关注：下拉重新加载第一页，上拉加载下一页。
 */
public class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final FollowFragment activity;

	public RefreshListener(FollowFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.page = 1;
		activity.requestAccount();
		// page changes before requestAccount, so the request uses the new page. pullHelper gets 2
		// for refresh and 4 for load-more.
		activity.pullHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		activity.page++;
		activity.requestAccount();
		activity.pullHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
