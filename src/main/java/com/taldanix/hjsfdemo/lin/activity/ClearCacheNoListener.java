/*
 * Has an empty click body, so declining to clear the cache leaves everything as it was.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;

/**
 * 设置：取消清除缓存，不做操作。
 */
public class ClearCacheNoListener implements View.OnClickListener {

	private final SettingActivity activity;

	public ClearCacheNoListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
	}
}
