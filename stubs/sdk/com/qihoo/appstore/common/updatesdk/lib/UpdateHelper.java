/*
 * Stand-in for the 360 app-store update SDK (app-store service, not rebuilt): there is never a
 * newer version. autoUpdate stays silent; manualUpdate tells the user the app is up to date.
 */
package com.qihoo.appstore.common.updatesdk.lib;

import android.content.Context;
import android.widget.Toast;

public class UpdateHelper {

	private static final UpdateHelper instance = new UpdateHelper();

	private Context context;

	public static UpdateHelper getInstance() {
		return instance;
	}

	public void init(Context context, int themeColor) {
		this.context = context.getApplicationContext();
	}

	public void autoUpdate(String packageName, boolean isShowToast, long intervalMillis) {
	}

	public void manualUpdate(String packageName) {
		if (context != null) {
			Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
