/*
 * Help screen that loads a bundled HTML page from the app's assets into a WebView and keeps link
 * navigation inside that view. The hardware back key steps back through the WebView's history
 * first, and falls through to the default handling only when there is nothing left to go back to.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;

public class HelpActivity extends PublicDisplayActivity implements
		OnClickListener {

	WebView webView;
	String helpUrl = "file:///android_asset/help.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		initViews();
	}

	private void initViews() {
		this.addAectionhead(this, "返回", "帮助中心", null);
		LinearLayout lazyback = (LinearLayout) findViewById(R.id.ll_lazyback);
		lazyback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) this.initFvById(this, R.id.wv_HelpCenter);
		webView.loadUrl(helpUrl);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading each clicked URL in the same view and returning true keeps navigation
				// out of an external browser.
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

	}

}
