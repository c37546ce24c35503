/*
 * The list's MenuAdapter makes a new SwipeMenu on each draw of the open row, has SwipeMenuCreator
 * fill it, and adds one button per item in list order.
 */
package com.taldanix.hjsfdemo.lin.rightdel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的左滑菜单：若干菜单项。
 */
public class SwipeMenu {

	private Context context;
	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
