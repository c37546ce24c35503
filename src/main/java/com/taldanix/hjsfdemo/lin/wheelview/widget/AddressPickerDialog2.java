package com.taldanix.hjsfdemo.lin.wheelview.widget;

import android.app.Activity;

import com.taldanix.hjsfdemo.wheelview.popwindow.ChangeAddressPopwindow;

/**
 * 个人资料（家乡、现居地）的省市区选择弹窗（ChangeAddressPopwindow），选中后回调省、市、区。
 */
public class AddressPickerDialog2 extends ChangeAddressPopwindow {

	/** 选中的省、市、区 */
	public interface OnAddressSelectedListener {
		void onAddressSelected(String province, String city, String district);
	}

	public AddressPickerDialog2(Activity activity) {
		super(activity);
	}

	/** 默认选中的省市区 */
	public void setDefaultArea(String province, String city, String district) {
		setAddress(province, city, district);
	}

	public void setOnAddressSelectedListener(final OnAddressSelectedListener listener) {
		setAddresskListener(new OnAddressCListener() {
			@Override
			public void onClick(String province, String city, String area) {
				listener.onAddressSelected(province, city, area);
			}
		});
	}
}
