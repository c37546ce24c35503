/*
 * Stores the checked button's position among the group's children as the feedback type string. For
 * example, checking the second button gives "1".
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.widget.RadioGroup;

/**
 * 意见反馈：反馈类型为选中项的序号（功能建议 0、内容意见 1、其他问题 2）。
 */
public class TypeCheckListener implements RadioGroup.OnCheckedChangeListener {

	private final FeedbackActivity activity;

	public TypeCheckListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.type = String.valueOf(group.indexOfChild(group.findViewById(checkedId)));
	}
}
