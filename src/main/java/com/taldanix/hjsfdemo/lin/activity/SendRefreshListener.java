/*
 * Handles pull-to-refresh for the send records. Pulling down resets sendPage to 1, and pulling up
 * advances it; both then request a token.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 我的寄书：下拉重新加载第一页，上拉加载下一页。
 */
public class SendRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final MySendAndDonateActivity activity;

	public SendRefreshListener(MySendAndDonateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.sendPage = 1;
		// currentTab is forced to 1 so that the request loads send records even if the donate page
		// had set it to 2. sendRefreshHelper gets 2 for refresh and 4 for load-more.
		activity.currentTab = 1;
		activity.requestToken();
		activity.sendRefreshHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		activity.sendPage++;
		activity.currentTab = 1;
		activity.requestToken();
		activity.sendRefreshHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
