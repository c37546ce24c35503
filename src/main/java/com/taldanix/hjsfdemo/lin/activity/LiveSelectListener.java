/*
 * Joins province, city and district with no separator into liveText, the same way the hometown
 * picker fills its field, so A, B and C become ABC.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.taldanix.hjsfdemo.lin.wheelview.widget.AddressPickerDialog2;

/**
 * 个人资料：选好省市区后填进「现居地」。
 */
public class LiveSelectListener implements AddressPickerDialog2.OnAddressSelectedListener {

	private final EditMyDataActivity activity;

	public LiveSelectListener(EditMyDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddressSelected(String province, String city, String district) {
		activity.liveText.setText(province + city + district);
	}
}
