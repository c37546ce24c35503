/*
 * Adds only the setDefaultArea name over AddressPickerDialog; both listener setters and the
 * popwindow behaviour come from there unchanged.
 */
package com.taldanix.hjsfdemo.lin.wheelview.widget;

import android.app.Activity;

import com.taldanix.hjsfdemo.lin.wheelview.popup.AddressPickerDialog;

/**
 * 个人资料（家乡、现居地）的省市区选择弹窗：收货地址的 AddressPickerDialog，默认省市区用
 * setDefaultArea 设；选中后回调省、市、区（OnAddressSelectedListener）。
 */
public class AddressPickerDialog2 extends AddressPickerDialog {

	public AddressPickerDialog2(Activity activity) {
		super(activity);
	}

	/** 默认选中的省市区 */
	public void setDefaultArea(String province, String city, String district) {
		setDefaultAddress(province, city, district);
	}
}
