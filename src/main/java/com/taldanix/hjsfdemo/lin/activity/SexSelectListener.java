/*
 * Writes the chosen sex label into the sex field, shows that option's icon and hides the other
 * one. Each option gets its own instance with its own label and icons.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;
import android.widget.TextView;

/**
 * 个人资料：性别选定后填进性别栏，显示所选性别的图标，隐去另一个。
 */
class SexSelectListener implements View.OnClickListener {

	private final TextView sexText;
	private final String sex;
	private final View shownIcon;
	private final View hiddenIcon;

	SexSelectListener(TextView sexText, String sex, View shownIcon, View hiddenIcon) {
		this.sexText = sexText;
		this.sex = sex;
		this.shownIcon = shownIcon;
		this.hiddenIcon = hiddenIcon;
	}

	@Override
	public void onClick(View v) {
		sexText.setText(sex);
		shownIcon.setVisibility(View.VISIBLE);
		// GONE rather than INVISIBLE, so the hidden icon takes no layout space.
		hiddenIcon.setVisibility(View.GONE);
	}
}
