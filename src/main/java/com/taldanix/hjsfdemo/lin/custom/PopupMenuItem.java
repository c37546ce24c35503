/*
 * An immutable pair of an icon resource id and a title for one popup menu entry.
 */
package com.taldanix.hjsfdemo.lin.custom;

/**
 * 弹出菜单的一项：图标和文字。
 */
public class PopupMenuItem {

	private int iconRes;
	private String title;

	public PopupMenuItem(int iconRes, String title) {
		this.iconRes = iconRes;
		this.title = title;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getTitle() {
		return title;
	}
}
