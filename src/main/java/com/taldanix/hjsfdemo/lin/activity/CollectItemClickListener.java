/*
 * Opens the book detail screen for a tapped favourite. The book id comes from adapter column F and
 * is passed as "m_id".
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.landalix.display.DisplayItem;

/**
 * 我的收藏：点书打开图书详情（F 列为书籍 id）。
 */
public class CollectItemClickListener implements AdapterView.OnItemClickListener {

	private final MyCollectActivity activity;

	public CollectItemClickListener(MyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Indexed into the activity's listAdapter items by tap position, so those items must be
		// DisplayItem.
		DisplayItem item = (DisplayItem) activity.listAdapter.getItems().get(position);
		Intent intent = new Intent(activity, BookDetailActivity.class);
		intent.putExtra("m_id", item.getF());
		activity.startActivity(intent);
	}
}
