/*
 * Handles the Enter key in the search box. Blank input shows a toast. Otherwise the trimmed text
 * is added to history once, the book list opens in search mode, and this screen closes.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.melsarix.common.util.StringUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

/**
 * 搜索框按回车：同搜索按钮——记入搜索历史（不重复），打开搜索结果（书籍列表）并关闭本页。
 */
public class SearchKeyListener implements View.OnKeyListener {

	private final SearchActivity activity;

	public SearchKeyListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false for other keys and for key-up lets normal editing continue; only the
		// Enter press is consumed.
		if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		String text = activity.searchInput.getText().toString();
		if (StringUtil.isEmpty(text)) {
			ToastUtil.show(activity, "搜索内容不能为空~");
			return true;
		}
		if (!activity.hasRecord(text.trim())) {
			activity.saveRecord(text.trim());
			// Refreshing with an empty filter shows the whole history again, including the new
			// entry.
			activity.refreshRecords("");
		}
		Intent intent = new Intent(activity, BookClassifyActivity.class);
		intent.putExtra("search", "true");
		// The untrimmed text is sent here, while history keeps the trimmed form.
		intent.putExtra("text", text);
		activity.startActivity(intent);
		activity.finish();
		return true;
	}
}
