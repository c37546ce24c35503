/*
 * A Robolectric test covers the settings screen: the about and help pages, clearing the cache, and
 * logging out. Results are checked through the saved profile and the screen that logout starts.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.taldanix.hjsfdemo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Settings (clear the cache, about, help) and log out. */
public class SettingActivityTest extends LinTestCase {

	@Test
	public void aboutHelpClearCacheAndLogOut() {
		linSignIn("13800000001", "123456");
		MainActivity main = main("我的");
		click(main, R.id.settingIcon);
		SettingActivity set = follow(main, SettingActivity.class);

		click(set, R.id.setting_about);
		AboutHsbActivity about = follow(set, AboutHsbActivity.class);
		assertEquals("file:///android_asset/about.html", shadowOf((WebView) about.findViewById(R.id.about_hsb_webview)).getLastLoadedUrl());
		click(set, R.id.setting_help);
		HelpActivity help = follow(set, HelpActivity.class);
		assertEquals("file:///android_asset/help.html", shadowOf((WebView) help.findViewById(R.id.wv_HelpCenter)).getLastLoadedUrl());

		click(set, R.id.setting_clear_cache);
		answerDialog(true);
		assertEquals("缓存已清除~", lastToast());
		// Clearing the cache keeps the user signed in, so exit is still "no".
		assertEquals("no", profile().getString("exit", ""));

		click(set, R.id.setting_exit);
		Intent next = nextStarted(set, MainActivity.class);
		assertEquals("我的", next.getStringExtra("首页"));
		// Logging out empties the saved phone and returns to the "我的" tab, where the login avatar
		// shows again.
		assertEquals("", profile().getString("phone", ""));
		MainActivity after = open(MainActivity.class, next);
		assertTrue(after.findViewById(R.id.login_avatar).isShown());

		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(again, R.id.setting_exit);
		// Logging out again while already logged out only shows a toast.
		assertEquals("当前已为退出状态~", lastToast());
	}
}
