/*
 * Opens the recommendation detail screen for the tapped row of the user's recommendation list.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.taldanix.hjsfdemo.lin.model.RecommendBookModel;

/**
 * 我的推荐：点一项打开推荐详情。
 */
public class RecommendItemClickListener implements AdapterView.OnItemClickListener {

	private final MyRecommendActivity activity;

	public RecommendItemClickListener(MyRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's item list directly, so a list out of step with the rows
		// picks the wrong item or throws IndexOutOfBoundsException.
		RecommendBookModel book = activity.recommendAdapter.getItems().get(position);
		Intent intent = new Intent(activity, PushBookDetailActivity.class);
		intent.putExtra("m_recommend_id", book.getId());
		activity.startActivity(intent);
	}
}
