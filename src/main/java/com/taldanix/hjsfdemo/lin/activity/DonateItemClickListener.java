/*
 * Reuses SendItemClickListener unchanged and only passes "捐" and "1" as its constructor arguments.
 */
package com.taldanix.hjsfdemo.lin.activity;

/**
 * 我的捐书：点记录时，尚未填写快递单号的订单（状态 0）去补充快递单号，其余打开评估结果。
 */
public class DonateItemClickListener extends SendItemClickListener {

	public DonateItemClickListener(MySendAndDonateActivity activity) {
		super(activity, "捐", "1");
	}
}
