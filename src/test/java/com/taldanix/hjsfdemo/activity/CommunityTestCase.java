package com.taldanix.hjsfdemo.activity;

import android.app.Activity;
import android.content.Intent;

import com.taldanix.hjsfdemo.BackendTestCase;

import backend.Store;

/** What the community tests do on the screens: the screens the app starts, rows' ids. */
abstract class CommunityTestCase extends BackendTestCase {

	/** Starts the screen the intent names, as the host would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		return open((Class<T>) activityClass(intent), intent);
	}

	static String id(Store.Row r) {
		return r.s("id");
	}
}
