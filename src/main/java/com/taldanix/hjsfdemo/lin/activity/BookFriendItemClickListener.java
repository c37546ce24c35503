/*
 * Opens the tapped book friend's home page. Adapter column C holds the friend's account and is
 * passed as "m_account".
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.landalix.display.DisplayItem;

/**
 * 书友世界：点书友打开其主页（C 列为书友账号）。
 */
public class BookFriendItemClickListener implements AdapterView.OnItemClickListener {

	private final BookFriendWorldActivity activity;

	public BookFriendItemClickListener(BookFriendWorldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Indexed into the activity's bookAdapter list by tap position, so that list must match
		// the order shown on screen.
		DisplayItem item = (DisplayItem) activity.bookAdapter.getList().get(position);
		Intent intent = new Intent(activity, HomePageActivity.class);
		intent.putExtra("m_account", item.getC());
		activity.startActivity(intent);
	}
}
