/*
 * Handles pull-to-refresh for the user's recommendations. Pulling down resets PP to 1, and pulling
 * up advances it; both reload through a token request.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 我的推荐：下拉重新加载第一页，上拉加载下一页。
 */
public class RecommendRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final MyRecommendActivity activity;

	public RecommendRefreshListener(MyRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.PP = 1;
		// The reload goes through requestToken rather than a direct list request, after PP is
		// already updated. refreshHelper gets 2 for refresh and 4 for load-more.
		activity.requestToken();
		activity.refreshHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		activity.PP++;
		activity.requestToken();
		activity.refreshHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
