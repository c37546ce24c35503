/*
 * Same as MaleSelectListener, but with "女" and the two icons in swapped order.
 */
package com.taldanix.hjsfdemo.lin.activity;

/**
 * 个人资料：性别选「女」。
 */
public class FemaleSelectListener extends SexSelectListener {

	public FemaleSelectListener(EditMyDataActivity activity) {
		super(activity.sexText, "女", activity.femaleIcon, activity.maleIcon);
	}
}
