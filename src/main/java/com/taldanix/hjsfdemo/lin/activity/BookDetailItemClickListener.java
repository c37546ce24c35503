/*
 * Opens a new book detail screen for a tapped book in the exchange list, passing its id as "m_id".
 * Each tap stacks another detail screen on top of the current one.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.taldanix.hjsfdemo.lin.model.BookParser;

/**
 * 图书详情里可换此书的列表：点一项打开该书友这本书的详情。
 */
public class BookDetailItemClickListener implements AdapterView.OnItemClickListener {

	private final BookDetailActivity activity;

	public BookDetailItemClickListener(BookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taken from the parent view's own item lookup rather than an activity field, so the list
		// must hold model.BookParser items for the cast to succeed.
		BookParser item = (BookParser) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, BookDetailActivity.class);
		intent.putExtra("m_id", item.getId());
		activity.startActivity(intent);
	}
}
