/*
 * Handles the cancel-favourite tap on a row. It records the book id, sets pageIndex to 0 and
 * starts a token request.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

import com.landalix.display.DisplayItem;
import com.landalix.display.ListAdapter;

/**
 * 我的收藏：点一条的「取消收藏」，记下该书 id（F 列）后取令牌取消收藏。
 */
public class CollectAdapterClickListener implements ListAdapter.OnSubViewClickListener {

	private final MyCollectActivity activity;

	public CollectAdapterClickListener(MyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(View v, int position) {
		DisplayItem item = (DisplayItem) activity.listAdapter.getItems().get(position);
		// Column F holds the book id; it is stored for the request that follows the token.
		activity.collectId = item.getF();
		// 0 here, versus 1 set before the same requestToken call on refresh, marks which action
		// the token is fetched for.
		activity.pageIndex = 0;
		activity.requestToken();
	}
}
