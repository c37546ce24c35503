/*
 * Shows the freight reference price table from an HTML page bundled in the app's assets, loaded
 * into a WebView under a header with a back label.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;

/**
 * 运费参考价目表
 */
public class FreightAcrivity extends PublicDisplayActivity implements
		View.OnClickListener {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968576);
		initViews();
	}
	// 控件初始化
	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(FreightAcrivity.this, "返回", "运费参考价目表", null);
		webView = (WebView) initFvById(FreightAcrivity.this, R.id.webView);
		// The android_asset file prefix reads the page from the packaged assets, so no network
		// request is made.
		webView.loadUrl("file:///android_asset/freight.html");
	}

	@Override
	public void onClick(View v) {
	}

}
