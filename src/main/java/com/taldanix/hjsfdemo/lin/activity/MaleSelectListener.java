package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 个人资料：性别选「男」。
 */
public class MaleSelectListener implements View.OnClickListener {

	private final EditMyDataActivity activity;

	public MaleSelectListener(EditMyDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sexText.setText("男");
		activity.maleIcon.setVisibility(View.VISIBLE);
		activity.femaleIcon.setVisibility(View.GONE);
	}
}
