/*
 * Reuses GuidePagerAdapter for the two send and donate pages, passing the views and the activity
 * in the superclass's argument order.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

import com.taldanix.hjsfdemo.lin.adapter.GuidePagerAdapter;

import java.util.List;

/**
 * 我的寄书/捐书的两个页面。
 */
public class SendDonatePagerAdapter extends GuidePagerAdapter {

	public SendDonatePagerAdapter(MySendAndDonateActivity activity, List<View> pages) {
		super(pages, activity);
	}
}
