/*
 * Robolectric tests cover the service menu's static pages, the feedback form and the
 * share-to-register page. Two screens are also opened on their own: the HTML page and the guide
 * pager. Web pages are checked through the Robolectric shadow, by the URL or data their WebView
 * last loaded.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Service pages, feedback, share (and the guide and HTML pages the host starts). */
public class ServiceAndFeedbackActivityTest extends LinTestCase {

	/**
	 * Clicks row on from, follows the screen that click starts, and returns the URL that screen's
	 * WebView last loaded.
	 */
	static String opens(Activity from, int row, Class<? extends Activity> page, int webView) {
		click(from, row);
		Activity a = follow(from, page);
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	@Test
	public void servicePagesAndFeedback() {
		linSignIn("13800000001", "123456");
		MainActivity main = main("我的");
		click(main, R.id.service_layout);
		ServiceAndFeedbackActivity menu = follow(main, ServiceAndFeedbackActivity.class);
		assertEquals("file:///android_asset/rules.html", opens(menu, R.id.service_rule, RuleAcrivity.class, R.id.rule));
		assertEquals("file:///android_asset/new-or-old.html", opens(menu, R.id.service_old_new, OldNewActivity.class, R.id.webView));
		assertEquals("file:///android_asset/standardsConversion.html",
				opens(menu, R.id.service_standard, ChangeStandardActivity.class, R.id.webView));
		assertEquals("file:///android_asset/Experience_Store.html",
				opens(menu, R.id.service_experience, ExperienceActivity.class, R.id.wv_exper_store));

		click(menu, R.id.service_feedback);
		FeedbackActivity feedback = follow(menu, FeedbackActivity.class);
		click(feedback, R.id.button_submit);
		assertEquals("内容不能为空~", lastToast());
		android.widget.RadioGroup types = (android.widget.RadioGroup) feedback.findViewById(R.id.group_feedback_type);
		// Checks the third type button, which is stored as m_type "2", its zero-based index.
		types.getChildAt(2).performClick();
		typeText(feedback, R.id.edit_feedback_content, "希望增加更多分类");
		click(feedback, R.id.button_submit);
		assertEquals("感谢您的反馈~", lastToast());
		// Sending feedback finishes the form. The feedback becomes the first row of the feedback
		// table, tied to the signed-in account's id.
		assertTrue(feedback.isFinishing());
		Store.Row row = Store.get().feedbacks.rows.get(0);
		assertEquals("2", row.s("m_type"));
		assertEquals(Store.account("13800000001").s("id"), row.s("user"));
	}

	@Test
	public void shareRegisterGuideAndHtmlPages() {
		linSignIn("13800000001", "123456");
		// A second account that names LIN's phone as its referee makes the share page count one
		// registration.
		Store.addAccount("13800000003", "123456", "书友小王").set("m_referee", "13800000001");
		MainActivity main = main("我的");
		click(main, R.id.share_register_layout);
		Intent next = nextStarted(main, WebViewMallActivity.class);
		WebViewMallActivity mall = open(WebViewMallActivity.class, next);
		// The mall screen loads exactly the URL passed in the www extra.
		assertEquals(next.getStringExtra("www"), shadowOf((WebView) mall.findViewById(R.id.webview)).getLastLoadedUrl());
		click(mall, R.id.linear);
		assertTrue(fetch(next.getStringExtra("www")).contains("已有1位书友通过分享注册"));
		// OnekeyShare.lastShown holds the parameters of the last share shown. The page behind its
		// url carries the inviter's nickname and phone.
		assertTrue(fetch(OnekeyShare.lastShown.get("url")).contains("书友小林邀请你加入换书吧。</p><p>注册时推荐人手机号填写：13800000001"));

		WebViewHtmlActivity html = open(WebViewHtmlActivity.class,
				new Intent().putExtra("www", "<p>活动规则</p>").putExtra("title", "活动"));
		// Raw HTML in www goes through loadDataWithBaseURL, so the test reads the loaded data
		// instead of a URL.
		assertEquals("<p>活动规则</p>", shadowOf((WebView) html.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);

		GuidepageActivity guide = Robolectric.buildActivity(GuidepageActivity.class).setup().get();
		((ViewPager) guide.findViewById(R.id.vp_guidePages)).setCurrentItem(4);
		idle();
		click(guide, R.id.iv_uninstall);
		nextStarted(guide, HomeActivity.class);
		assertTrue(guide.isFinishing());
	}
}
