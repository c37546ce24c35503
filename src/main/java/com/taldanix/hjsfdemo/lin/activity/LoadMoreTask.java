/*
 * Increments PP, sets requestStep to 0, calls requestAccountInfo and then calls complete() on the
 * list.
 */
package com.taldanix.hjsfdemo.lin.activity;

/**
 * 消息中心上拉加载：加载下一页。
 */
public class LoadMoreTask implements Runnable {

	private final MessageActivity activity;

	public LoadMoreTask(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.PP++;
		activity.requestStep = 0;
		activity.requestAccountInfo();
		activity.listView.complete();
	}
}
