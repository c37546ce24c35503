/*
 * Shows the HTML description of a charity activity, passed in the intent, in a WebView under a
 * header with a back control. Relative "/Public/" resource paths are rewritten to absolute ones
 * before loading.
 */
package com.taldanix.hjsfdemo.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.taldanix.hjsfdemo.R;

/**
 * 活动详情: the HTML description of a charity activity (extra "m_content"), with "/Public/" paths
 * made absolute as BookPublicWelfareDetailActivity does.
 */
public class PublicWelfareDetailPageActivity extends PublicDisplayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hsb_development);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "活动详情", null);
		WebView webView = initFvById(this, R.id.common_webview);
		String content = getIntent().getStringExtra("m_content");
		// A missing extra gives an empty body. Only values that start with a double quote followed
		// by /Public/ are rewritten, so single-quoted or unquoted paths are left as they are.
		String ht = content == null ? "" : content.replaceAll("\"/Public/", "\"http://www.books.example/book/Public/");
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// With a null base URL, a path left relative has nothing to resolve against, which is why
		// the rewrite above makes these paths absolute.
		webView.loadDataWithBaseURL(null, "<html><body>" + ht + "</body></html>", "text/html", "utf-8", null);
	}
}
