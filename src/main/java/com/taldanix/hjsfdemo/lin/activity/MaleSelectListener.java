/*
 * Same as FemaleSelectListener, but with "男" and the two icons in swapped order.
 */
package com.taldanix.hjsfdemo.lin.activity;

/**
 * 个人资料：性别选「男」。
 */
public class MaleSelectListener extends SexSelectListener {

	public MaleSelectListener(EditMyDataActivity activity) {
		super(activity.sexText, "男", activity.maleIcon, activity.femaleIcon);
	}
}
