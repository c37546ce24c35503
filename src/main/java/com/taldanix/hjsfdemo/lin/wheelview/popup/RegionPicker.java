/*
 * Same popwindow as AddressPickerDialog with only a three-name listener, wrapped in an
 * OnAddressCListener and registered through setAddresskListener.
 */
package com.taldanix.hjsfdemo.lin.wheelview.popup;

import android.app.Activity;

import com.taldanix.hjsfdemo.wheelview.popwindow.ChangeAddressPopwindow;

/**
 * 上门收书的地区选择弹窗（ChangeAddressPopwindow），选中后回调省、市、区。
 */
public class RegionPicker extends ChangeAddressPopwindow {

	/** 选中的省、市、区 */
	public interface OnRegionSelectedListener {
		void onRegionSelected(String province, String city, String district);
	}

	public RegionPicker(Activity activity) {
		super(activity);
	}

	public void setOnRegionSelectedListener(final OnRegionSelectedListener listener) {
		setAddresskListener(new OnAddressCListener() {
			@Override
			public void onClick(String province, String city, String area) {
				// The popwindow's area becomes the district argument.
				listener.onRegionSelected(province, city, area);
			}
		});
	}
}
