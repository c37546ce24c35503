package com.taldanix.hjsfdemo.lin.publicclass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存 of the user in "UserProfile": clear() forgets everything (退出登录), clear(key) and
 * remove(key) one entry (角标 counts).
 */
public class CacheManager {
	private SharedPreferences sp;

	public CacheManager(Context context) {
		sp = context.getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
	}

	public void clear() {
		sp.edit().clear().commit();
	}

	public void clear(String key) {
		remove(key);
	}

	public void remove(String key) {
		sp.edit().remove(key).commit();
	}
}
