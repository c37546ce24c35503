/*
 * Opens another copy of the user's own book detail screen for a tapped book, passing its id as
 * "m_id". The screens stack on each tap.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.taldanix.hjsfdemo.lin.bean.BookParser;

/**
 * 书籍详情里可换此书的列表：点一项打开该书友这本书的详情。
 */
public class BookItemClickListener implements AdapterView.OnItemClickListener {

	private final MyBookDetailActivity activity;

	public BookItemClickListener(MyBookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looked up through the parent view, so the list's adapter must supply bean.BookParser
		// items or the cast fails.
		BookParser item = (BookParser) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, MyBookDetailActivity.class);
		intent.putExtra("m_id", item.getId());
		activity.startActivity(intent);
	}
}
