/*
 * Implemented by the screen; each call leaves the list busy until complete().
 */
package com.taldanix.hjsfdemo.lin.rightdel;

/**
 * 下拉刷新、上拉加载的回调（RefreshSwipeMenuListView）。
 */
public interface OnRefreshListener {

	void onRefresh();

	void onLoadMore();
}
