/*
 * Displays the book wear-grade standard by loading a bundled HTML asset into a WebView under a
 * titled header.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;

/**
 * 图书新旧程度标准
 */
public class OldNewActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968576);
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "图书新旧程度标准", null);
		webView = (WebView) initFvById(this, 2131427336);
		// The page comes from the app's assets, so no network request is made.
		webView.loadUrl("file:///android_asset/new-or-old.html");
	}

	@Override
	public void onClick(View v) {
	}

}
