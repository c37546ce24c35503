/*
 * Signs in and drives `SetUpActivity` from the "我的" tab of `MainActivity`. It clears a cache
 * seeded with a file and checks the version toast. It then opens each info screen, comparing the
 * URL its `WebView` loaded, and logs out. Logging out restarts `MainActivity` on the same tab with
 * a cleared task and an empty stored token. The second quit, made while signed out, only toasts.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.taldanix.hjsfdemo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/** Settings from the "我的" tab: clear the cache, check for an update, info pages, log out. */
public class SetUpActivityTest extends AccountTestCase {

	private static MainActivity myTab(Intent start) {
		return open(MainActivity.class, start);
	}

	private static SetUpActivity settings(MainActivity main) {
		click(main, R.id.fra5_setup);
		return Robolectric.buildActivity(SetUpActivity.class, nextStarted(main, SetUpActivity.class)).setup().get();
	}

	/** Opens what tapping row started and answers the page its WebView loaded. */
	private static <T extends Activity> String page(Activity from, int row, Class<T> screen, int webView) {
		click(from, row);
		T a = Robolectric.buildActivity(screen, nextStarted(from, screen)).setup().get();
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	@Test
	public void clearsCacheChecksUpdateShowsPagesAndLogsOut() throws Exception {
		MainActivity main = myTab(nextStarted(signIn("13800000001", "123456"), MainActivity.class));
		// 8192 bytes in the cache dir make the shown size differ from "0K" before clearing.
		FileOutputStream junk = new FileOutputStream(new File(main.getCacheDir(), "junk.tmp"));
		junk.write(new byte[8192]);
		junk.close();
		SetUpActivity setup = settings(main);
		assertNotEquals("当前缓存0K", text(setup, R.id.setting_tv_hc));
		click(setup, R.id.setting_rl_clear);
		// Confirming with "是" both resets the label and deletes every file in the cache dir.
		tapDialog("是");
		assertEquals("当前缓存0K", text(setup, R.id.setting_tv_hc));
		assertEquals(0, main.getCacheDir().list().length);

		click(setup, R.id.setting_rl_version_update);
		assertEquals("当前已是最新版本", lastToast());

		assertEquals("file:///android_asset/changeBook.html",
				page(setup, R.id.setting_rl_exchanged_book, ExchangedBookActivity.class, R.id.wv_exchanged_book));
		assertEquals("file:///android_asset/DonatedBooks.html",
				page(setup, R.id.setting_rl_donate_book, WillDonateBookActivity.class, R.id.wv_donate_book));
		// The development page carries live counts, so its loaded URL is fetched and checked for
		// the received-books count 0 and the two registered users.
		String history = fetch(page(setup, R.id.setting_rl_development, HsbDevelopmentActivity.class, R.id.common_webview));
		assertTrue(history.contains("送书到山区，收到图书0本") && history.contains("书友2位"));
		assertEquals("file:///android_asset/hsbSixtySeconds.html",
				page(setup, R.id.setting_rl_time, HsbSixtySecondsActivity.class, R.id.common_webview));
		// The about screen's sub-pages open from that screen; two of them reuse
		// `HsbDevelopmentActivity` with different assets.
		click(setup, R.id.setting_rl_about_us);
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, nextStarted(setup, AboutUsActivity.class)).setup().get();
		assertEquals("file:///android_asset/aboutHSB.html",
				page(about, R.id.setting_rl_about_hsb, HsbDevelopmentActivity.class, R.id.common_webview));
		assertEquals("file:///android_asset/aboutHaojue.html",
				page(about, R.id.setting_rl_about_hj, HsbDevelopmentActivity.class, R.id.common_webview));
		assertEquals("file:///android_asset/hsbIntroduce.html",
				page(about, R.id.setting_rl_about_hsb_introduce, HsbIntroduceActivity.class, R.id.common_webview));

		click(setup, R.id.setup_bt_quit);
		Intent home = nextStarted(setup, MainActivity.class);
		assertEquals("我的", home.getStringExtra("首页"));
		// The clear-task flag drops the old back stack, so the restarted home is the only screen
		// left.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(setup.isFinishing());
		assertEquals("", profile().getString("m_token", ""));
		// With the token gone, the login screen stays open instead of signing in again.
		assertFalse(loginScreen().isFinishing()); // no auto-login any more

		click(settings(myTab(home)), R.id.setup_bt_quit);
		assertEquals("当前已为退出状态~", lastToast());
	}
}
