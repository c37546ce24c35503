/*
 * Filters the search history on every edit by passing the current box text to refreshRecords. The
 * before and after callbacks do nothing.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框输入时按输入的文字筛选搜索历史。
 */
public class SearchTextWatcher implements TextWatcher {

	private final SearchActivity activity;

	public SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on each change, so typing "ab" calls refreshRecords with "a" and then with "ab".
		activity.refreshRecords(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
