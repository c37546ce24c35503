/*
 * Handles pull gestures on the recommended-comment list by changing the activity's PP field,
 * asking the activity to load comments, and then notifying its refresh helper.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 推荐书评：下拉重新加载第一页，上拉加载下一页。
 */
public class CommentRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final PushBookCommonActivity activity;

	public CommentRefreshListener(PushBookCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.PP = 1;
		activity.loadComments();
		activity.refreshHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-up increments PP from its current value, for example 3 to 4, while pull-down resets
		// it to 1.
		activity.PP++;
		activity.loadComments();
		activity.refreshHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
