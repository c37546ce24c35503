/*
 * Opens the full comment list for the current recommendation, using request code 333 so the result
 * returns to this screen.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 推荐详情的书评预览：点一条打开全部推荐书评（书评有变化时返回 333，本页刷新）。
 */
public class RecommendCommentItemClickListener implements AdapterView.OnItemClickListener {

	private final PushBookDetailActivity activity;

	public RecommendCommentItemClickListener(PushBookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every row opens the same list, because the key is recommendId rather than the tapped
		// row.
		Intent intent = new Intent(activity, PushBookCommonActivity.class);
		intent.putExtra("m_id", activity.recommendId);
		activity.startActivityForResult(intent, 333);
	}
}
