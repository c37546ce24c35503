/*
 * Both pull handlers set requestMode to 0 before initRequest, so a list reload does not keep the
 * mode 1 left by an unfreeze tap. Pull-down also resets PP to 1, while pull-up increments it.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 押金解冻列表：下拉重新加载第一页，上拉加载下一页。
 */
public class DepositUnfreezeRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final DepositUnfreezeActivity activity;

	public DepositUnfreezeRefreshListener(DepositUnfreezeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.PP = 1;
		activity.requestMode = 0;
		activity.initRequest();
		activity.refreshHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		activity.PP++;
		activity.requestMode = 0;
		activity.initRequest();
		activity.refreshHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
