/*
 * Writes the picked region into areaEdit as one string with no separator, so province A, city B
 * and district C give ABC.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.taldanix.hjsfdemo.lin.wheelview.popup.RegionPicker;

/**
 * 上门收书：选好地区后填进「所在地区」。
 */
public class DropReceiveRegionListener implements RegionPicker.OnRegionSelectedListener {

	private final DropReceiveActivity activity;

	public DropReceiveRegionListener(DropReceiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegionSelected(String province, String city, String district) {
		activity.areaEdit.setText(province + city + district);
	}
}
