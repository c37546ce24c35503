/*
 * Handles pull-to-refresh for the second recommendation tab. Pulling down resets secondPage to 1,
 * and pulling up advances it; both then reload that tab.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 收书推荐第二页签：下拉重新加载第一页，上拉加载下一页。
 */
public class SecondRecommendRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final PushBookActivity activity;

	public SecondRecommendRefreshListener(PushBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// secondPage changes before loadSecondPage so the load uses it. secondRefreshHelper gets 2
		// for refresh and 4 for load-more.
		activity.secondPage = 1;
		activity.loadSecondPage();
		activity.secondRefreshHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		activity.secondPage++;
		activity.loadSecondPage();
		activity.secondRefreshHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
