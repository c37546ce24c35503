/*
 * For completed orders, donePage is reset or incremented and copied into PP. Then orderStatus "5"
 * and confirmMode 1 are set, all before requestToken, and donePullHelper is notified last.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 我的订单（已完成订单）：下拉重新加载第一页，上拉加载下一页。
 */
public class DoneRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final MyOrderActivity activity;

	public DoneRefreshListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.donePage = 1;
		// donePage keeps this list's own count and PP receives a copy, so after a refresh and two
		// pull-ups both are 3.
		activity.PP = activity.donePage;
		activity.orderStatus = "5";
		activity.confirmMode = 1;
		activity.requestToken();
		activity.donePullHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		activity.donePage++;
		activity.PP = activity.donePage;
		activity.orderStatus = "5";
		activity.confirmMode = 1;
		activity.requestToken();
		activity.donePullHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
