package com.landalix.pulltorefresh;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.landalix.display.PublicDisplayActivity;

/**
 * Ends a pull on a PullToRefreshLayout the way MyListener does: the layout is told the refresh or
 * the load is done after a short delay. The screen reloads its list by itself.
 */
public class PullRefreshHelper {
	private static final long DELAY = 1000;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 下拉刷新 of the given content view **/
	public void refresh(PullToRefreshLayout layout, View content) {
		onRefresh(layout, 0);
	}

	/**
	 * A pull on a paged list screen: a refresh starts again at page 1, a load-more asks for the
	 * next page (the screen's PP); the screen then sends its request.
	 */
	public void refresh(PullToRefreshLayout layout, PublicDisplayActivity activity, boolean isRefresh) {
		if (isRefresh) {
			activity.PP = 1;
			onRefresh(layout, 0);
		} else {
			activity.PP++;
			onLoadMore(layout, 0);
		}
	}

	/** 下拉刷新; state is the layout's state at the pull (2 = refreshing) **/
	public void onRefresh(final PullToRefreshLayout layout, int state) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				layout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}, DELAY);
	}

	/** 上拉加载; state is the layout's state at the pull (4 = loading) **/
	public void onLoadMore(final PullToRefreshLayout layout, int state) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		}, DELAY);
	}
}
