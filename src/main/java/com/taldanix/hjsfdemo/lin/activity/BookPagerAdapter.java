/*
 * Passes the given page views and the push-book screen to GuidePagerAdapter, in that order, and
 * adds nothing of its own.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

import com.taldanix.hjsfdemo.lin.adapter.GuidePagerAdapter;

import java.util.List;

/**
 * 收书推荐的两个页面。
 */
public class BookPagerAdapter extends GuidePagerAdapter {

	public BookPagerAdapter(PushBookActivity activity, List<View> pages) {
		super(pages, activity);
	}
}
