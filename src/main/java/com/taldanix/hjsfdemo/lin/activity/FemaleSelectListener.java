package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 个人资料：性别选「女」。
 */
public class FemaleSelectListener implements View.OnClickListener {

	private final EditMyDataActivity activity;

	public FemaleSelectListener(EditMyDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sexText.setText("女");
		activity.femaleIcon.setVisibility(View.VISIBLE);
		activity.maleIcon.setVisibility(View.GONE);
	}
}
