package com.taldanix.hjsfdemo.lin.publicclass;

import android.content.Context;

import com.taldanix.hjsfdemo.publicclass.DataCleanManager;

/**
 * 缓存: size and removal of the app's cache folders (DataCleanManager).
 */
public class CacheUtil {

	public static String getCacheSize(Context context) throws Exception {
		return DataCleanManager.getTotalCacheSize(context);
	}

	public static void clearAllCache(Context context) {
		DataCleanManager.clearAllCache(context);
	}
}
