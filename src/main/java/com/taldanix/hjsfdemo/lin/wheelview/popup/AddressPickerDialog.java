/*
 * Adds listener shapes over ChangeAddressPopwindow: each setter wraps the caller's listener in an
 * OnAddressCListener and registers it with setAddresskListener, and setDefaultAddress passes
 * straight to setAddress.
 */
package com.taldanix.hjsfdemo.lin.wheelview.popup;

import android.app.Activity;

import com.taldanix.hjsfdemo.wheelview.popwindow.ChangeAddressPopwindow;

/**
 * 收货地址的省市区选择弹窗（ChangeAddressPopwindow），选中后回调省、市、区。
 */
public class AddressPickerDialog extends ChangeAddressPopwindow {

	/** 选中的省、市、区（编码不区分，与名称相同） */
	public interface OnAddressPickedListener {
		void onAddressPicked(String province, String provinceCode, String city, String cityCode,
				String district, String districtCode);
	}

	/** 选中的省、市、区 */
	public interface OnAddressSelectedListener {
		void onAddressSelected(String province, String city, String district);
	}

	public AddressPickerDialog(Activity activity) {
		super(activity);
	}

	/** 默认选中的省市区 */
	public void setDefaultAddress(String province, String city, String district) {
		// AddressPickerDialog2.setDefaultArea also comes through here.
		setAddress(province, city, district);
	}

	public void setOnAddressPickedListener(final OnAddressPickedListener listener) {
		setAddresskListener(new OnAddressCListener() {
			@Override
			public void onClick(String province, String city, String area) {
				// Each name is passed twice, so picking province A, city B and area C calls
				// onAddressPicked(A, A, B, B, C, C).
				listener.onAddressPicked(province, province, city, city, area, area);
			}
		});
	}

	public void setOnAddressSelectedListener(final OnAddressSelectedListener listener) {
		setAddresskListener(new OnAddressCListener() {
			@Override
			public void onClick(String province, String city, String area) {
				// The popwindow's area becomes the district argument.
				listener.onAddressSelected(province, city, area);
			}
		});
	}
}
