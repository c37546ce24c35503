/*
 * Shows a WebView titled from the "title" extra and, when the "www" extra is non-empty, renders
 * that extra's text directly as HTML instead of fetching it from a URL. onCreate reads both extras
 * before initView and initWebView, because the header and the load both depend on them.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.custom.LoadingDialog;

/**
 * 传入html文本到webview
 */
public class WebViewHtmlActivity extends PublicDisplayActivity  implements View.OnClickListener{
	LoadingDialog loadingDialog;
	private WebView webView;
	private String mimeType = "text/html";
    private String encoding = "utf-8";
    private String url;
    private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewlayoutshop);
		Intent intent = getIntent();
		url =intent.getStringExtra("www");
		title =intent.getStringExtra("title");
		initView();
		initWebView();
	}
	
	@Override
	public void onClick(View v) {

	}

	private void initView() {
		DisplayHelper.init(this);
		// Concatenating with "" makes a missing title show as the text "null" instead of passing
		// null.
		addAectionhead(this, "返回", ""+title, null);
		loadingDialog = new LoadingDialog(WebViewHtmlActivity.this, "正在努力加载中……", R.anim.circle_twenty_three);
	}
	
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		if (StringUtil.isNotEmpty(url)) {
            // The string is the page markup itself, decoded as UTF-8 text/html, and relative links
            // in it resolve against the fixed base URL.
            webView.loadDataWithBaseURL("fake://not/needed", url, mimeType, encoding, "");
        }
		webView.setWebViewClient(new HtmlWebViewClient(this));
	}
}
