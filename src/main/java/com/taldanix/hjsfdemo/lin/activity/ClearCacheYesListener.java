/*
 * Clears the app cache, shows the new size and confirms with a toast.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;
import com.taldanix.hjsfdemo.lin.publicclass.CacheUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

/**
 * 设置：确定清除缓存，清除后显示当前缓存大小。
 */
public class ClearCacheYesListener implements View.OnClickListener {

	private final SettingActivity activity;

	public ClearCacheYesListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CacheUtil.clearAllCache(activity);
		// getCacheSize may throw. The error is caught here, so the label stays as it was and the
		// toast below still shows.
		try {
			// Shows "当前缓存" followed by the size text that CacheUtil returns.
			activity.cacheText.setText("当前缓存" + CacheUtil.getCacheSize(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastUtil.show(activity, "缓存已清除~");
	}
}
