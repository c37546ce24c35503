/*
 * A title left unset gives the button no text.
 */
package com.taldanix.hjsfdemo.lin.rightdel;

import android.content.Context;

/**
 * 左滑菜单的一项：文字、文字颜色、背景色和宽度（px）。
 */
public class SwipeMenuItem {

	private String title;
	/**
	 * Defaults are opaque ARGB values: white text on a red background.
	 */
	private int titleColor = 0xFFFFFFFF;
	private int background = 0xFFE53935;
	private int width;

	public SwipeMenuItem(Context context) {
		// The default width is 90 dp in pixels, e.g. 180 px at density 2.0; setWidth takes pixels
		// directly.
		width = (int) (90 * context.getResources().getDisplayMetrics().density);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getBackground() {
		return background;
	}

	public void setBackground(int color) {
		this.background = color;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
