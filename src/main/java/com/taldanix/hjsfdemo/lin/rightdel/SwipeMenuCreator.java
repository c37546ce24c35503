/*
 * Called on every draw of the open row with a new, empty SwipeMenu.
 */
package com.taldanix.hjsfdemo.lin.rightdel;

/**
 * 为每一行创建左滑菜单的菜单项。
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
