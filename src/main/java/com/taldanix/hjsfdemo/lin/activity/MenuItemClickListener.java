/*
 * Handles a tap on a row's swipe-menu item by copying the row's getH() value into messageId,
 * setting requestStep to 1 and calling requestAccountInfo; any menu index leads to the same
 * request.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.landalix.display.DisplayItem;
import com.taldanix.hjsfdemo.lin.rightdel.RefreshSwipeMenuListView;
import com.taldanix.hjsfdemo.lin.rightdel.SwipeMenu;

/**
 * 消息中心：点「删除」，记下消息 id（H 列）后取令牌删除该消息，删除后列表刷新。
 */
public class MenuItemClickListener implements RefreshSwipeMenuListView.OnMenuItemClickListener {

	private final MessageActivity activity;

	public MenuItemClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		DisplayItem item = (DisplayItem) activity.adapter.getItems().get(position);
		activity.messageId = item.getH();
		activity.requestStep = 1;
		activity.requestAccountInfo();
		return false;
	}
}
