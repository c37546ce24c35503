/*
 * Hands the order screen's page views to GuidePagerAdapter, whose constructor takes the list first
 * and the activity second.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

import com.taldanix.hjsfdemo.lin.adapter.GuidePagerAdapter;

import java.util.List;

/**
 * 我的订单的各页签页面。
 */
public class ViewPagerAdapter2 extends GuidePagerAdapter {

	public ViewPagerAdapter2(MyOrderActivity activity, List<View> pages) {
		super(pages, activity);
	}
}
