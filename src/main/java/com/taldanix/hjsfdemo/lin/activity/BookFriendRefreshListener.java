/*
 * Pull-to-refresh for the book friend list. PP is the page number that requestBookList sends. It
 * is set before each request: pull-down resets it to 1, and pull-up raises it by one.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.pulltorefresh.PullToRefreshLayout;

/**
 * 书友世界：下拉重新加载第一页，上拉加载下一页。
 */
public class BookFriendRefreshListener implements PullToRefreshLayout.OnRefreshListener {

	private final BookFriendWorldActivity activity;

	public BookFriendRefreshListener(BookFriendWorldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.PP = 1;
		activity.requestBookList();
		activity.refreshHelper.onRefresh(pullToRefreshLayout, 2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Raised before the request so the next page is fetched, e.g. from 3 to 4.
		activity.PP++;
		activity.requestBookList();
		activity.refreshHelper.onLoadMore(pullToRefreshLayout, 4);
	}
}
