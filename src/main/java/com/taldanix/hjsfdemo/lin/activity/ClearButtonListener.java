/*
 * Clears the saved search history, then calls refreshRecords with an empty query so the shown
 * history is redrawn after the clear.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 搜索：清空搜索历史。
 */
public class ClearButtonListener implements View.OnClickListener {

	private final SearchActivity activity;

	public ClearButtonListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearRecords();
		activity.refreshRecords("");
	}
}
