/*
 * Opens the recommendation detail screen for the tapped row on the second recommendation tab.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.taldanix.hjsfdemo.lin.model.RecommendBook;

/**
 * 收书推荐第二页签：点书打开推荐详情。
 */
public class SecondRecommendItemClickListener implements AdapterView.OnItemClickListener {

	private final PushBookActivity activity;

	public SecondRecommendItemClickListener(PushBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes secondAdapter's data directly, so that list must match the rows shown,
		// or the wrong item is picked or IndexOutOfBoundsException is thrown.
		RecommendBook book = activity.secondAdapter.getData().get(position);
		Intent intent = new Intent(activity, PushBookDetailActivity.class);
		intent.putExtra("m_recommend_id", book.getId());
		activity.startActivity(intent);
	}
}
