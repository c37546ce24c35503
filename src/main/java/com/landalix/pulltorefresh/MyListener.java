/*
 * Stub handler for pull-to-refresh events: each callback posts a message delayed by one second
 * and, when it arrives, tells the layout that the refresh or load-more has finished.
 */
package com.landalix.pulltorefresh;

import android.os.Handler;
import android.os.Message;

public class MyListener implements  PullToRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }
                .sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }
                .sendEmptyMessageDelayed(0, 1000);
    }
}
