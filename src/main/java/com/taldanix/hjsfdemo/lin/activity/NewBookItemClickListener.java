/*
 * Opens the book detail screen for a tapped row in the new-books list, passing the row's C value
 * as the m_id extra.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.landalix.display.DisplayItem;

/**
 * 新书上架：点书打开图书详情（C 列为书籍 id）。
 */
public class NewBookItemClickListener implements AdapterView.OnItemClickListener {

	private final NewBookActivity activity;

	public NewBookItemClickListener(NewBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes the adapter list holds DisplayItem objects, and any other element type
		// throws ClassCastException. position indexes that list directly.
		DisplayItem item = (DisplayItem) activity.bookAdapter.getList().get(position);
		Intent intent = new Intent(activity, BookDetailActivity.class);
		intent.putExtra("m_id", item.getC());
		activity.startActivity(intent);
	}
}
