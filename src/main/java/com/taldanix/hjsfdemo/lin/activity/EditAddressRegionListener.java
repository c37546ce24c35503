/*
 * Wraps the picked province, city and district in an Intent and calls the page's own
 * onActivityResult directly with request code 0 and REGION_SELECTED, so the selection goes through
 * the page's result-handling method.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;

import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.wheelview.popup.AddressPickerDialog;

/**
 * 编辑收货地址：选好省市区后交给页面的 REGION_SELECTED 处理（Provice、City、District），
 * 页面据此更新要提交的省市区和显示。
 */
public class EditAddressRegionListener implements AddressPickerDialog.OnAddressSelectedListener {

	private final EditAddressActivity activity;

	public EditAddressRegionListener(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddressSelected(String province, String city, String district) {
		Intent data = new Intent();
		data.putExtra("Provice", province);
		data.putExtra("City", city);
		data.putExtra("District", district);
		activity.onActivityResult(0, ResultCodes.REGION_SELECTED, data);
	}
}
