/*
 * Reloads the message list from page 1, resetting requestStep to 0 before the account request,
 * then tells the list view the refresh is complete.
 */
package com.taldanix.hjsfdemo.lin.activity;

/**
 * 消息中心下拉刷新：重新加载第一页。
 */
public class RefreshTask implements Runnable {

	private final MessageActivity activity;

	public RefreshTask(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.PP = 1;
		activity.requestStep = 0;
		activity.requestAccountInfo();
		activity.listView.complete();
	}
}
