/*
 * Flips the book-recommendation activity's pager to the page index given at construction when its
 * tab is clicked.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 收书推荐页签：翻到对应页。
 */
public class TabClickListener2 implements View.OnClickListener {

	private final PushBookActivity activity;

	private final int index;

	public TabClickListener2(PushBookActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.pager.setCurrentItem(index);
	}
}
