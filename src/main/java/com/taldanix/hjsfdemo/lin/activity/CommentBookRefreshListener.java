/*
 * Pull-to-refresh for book reviews. PP is the page read by initData and must be set before it is
 * called: 1 on pull-down, one higher on pull-up.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 图书书评：下拉重新加载第一页，上拉加载下一页。
 */
public class CommentBookRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final CommentBookActivity activity;

	public CommentBookRefreshListener(CommentBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.PP = 1;
		activity.initData();
		activity.refreshHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Raised before loading, e.g. from 2 to 3, so the next page is fetched.
		activity.PP++;
		activity.initData();
		activity.refreshHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
