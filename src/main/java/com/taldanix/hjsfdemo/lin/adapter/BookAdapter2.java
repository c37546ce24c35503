/*
 * The same list as BookAdapter, but with the donate checkbox hidden because canDonate returns
 * false.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.app.Activity;

/**
 * 捐书登记的书籍列表：同寄书登记，只加减数量（全部为捐赠）。
 */
public class BookAdapter2 extends BookAdapter {

	public BookAdapter2(Activity activity) {
		super(activity);
	}

	@Override
	protected boolean canDonate() {
		return false;
	}
}
