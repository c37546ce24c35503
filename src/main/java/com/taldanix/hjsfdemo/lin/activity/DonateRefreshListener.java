/*
 * Each donate-tab handler updates donatePage (reset to 1 or incremented), sets currentTab to 2,
 * calls requestToken and then notifies donateRefreshHelper. The tab and page are set first so they
 * are current when requestToken runs.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 我的捐书：下拉重新加载第一页，上拉加载下一页。
 */
public class DonateRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final MySendAndDonateActivity activity;

	public DonateRefreshListener(MySendAndDonateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.donatePage = 1;
		activity.currentTab = 2;
		activity.requestToken();
		activity.donateRefreshHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		activity.donatePage++;
		activity.currentTab = 2;
		activity.requestToken();
		activity.donateRefreshHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
