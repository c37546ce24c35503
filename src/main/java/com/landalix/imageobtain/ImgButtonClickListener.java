package com.landalix.imageobtain;

import android.view.View;

/**
 * 取消: closes the folder list without picking.
 */
class ImgButtonClickListener implements View.OnClickListener {

	private final ImgFileListActivity activity;

	ImgButtonClickListener(ImgFileListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
