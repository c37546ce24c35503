/*
 * Adds one menu item to each row's swipe menu, with fixed opaque ARGB colours for the title and
 * background. Its width is converted from 90 dp to pixels by the activity.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.taldanix.hjsfdemo.lin.rightdel.SwipeMenu;
import com.taldanix.hjsfdemo.lin.rightdel.SwipeMenuCreator;
import com.taldanix.hjsfdemo.lin.rightdel.SwipeMenuItem;

/**
 * 消息中心：每条消息左滑露出「删除」。
 */
public class MenuCreator implements SwipeMenuCreator {

	private final MessageActivity activity;

	public MenuCreator(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
		deleteItem.setTitle("删除");
		deleteItem.setTitleColor(0xFFFFFFFF);
		deleteItem.setBackground(0xFFE53935);
		deleteItem.setWidth(activity.dpToPx(90, activity));
		menu.addMenuItem(deleteItem);
	}
}
