/*
 * Opens a fixed local page: it sets the layout, wires the back action and the header, then loads
 * the bundled HTML file into the WebView.
 */
package com.taldanix.hjsfdemo.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.taldanix.hjsfdemo.R;

/**
 * 换书吧介绍: the introduction page from the assets, in the page layout of HsbDevelopmentActivity.
 */
public class HsbIntroduceActivity extends PublicDisplayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hsb_development);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "换书吧介绍", null);
		// The WebView comes from the layout set above, so setContentView must run first.
		WebView webView = initFvById(this, R.id.common_webview);
		webView.loadUrl("file:///android_asset/hsbIntroduce.html");
	}
}
