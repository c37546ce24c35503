package com.taldanix.hjsfdemo.activity;

import android.content.Intent;

import com.taldanix.hjsfdemo.lin.activity.BookClassifyActivity;

/**
 * 图书搜索: the lin version's search page (keyword and history). Here the results open in this
 * version's book list, MoreBookActivity, which reads the "search" and "text" extras, together
 * with the "city" this page was opened with.
 */
public class SearchActivity extends com.taldanix.hjsfdemo.lin.activity.SearchActivity {

	@Override
	public void startActivity(Intent intent) {
		if (intent.getComponent() != null
				&& BookClassifyActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent.setClass(this, MoreBookActivity.class);
			intent.putExtra("city", getIntent().getStringExtra("city"));
		}
		super.startActivity(intent);
	}
}
