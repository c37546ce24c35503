/*
 * Hosts a WebView that shows a remote ranking page and builds a loading dialog for this screen.
 * initView must run before initWebView, because initWebView uses the webView field that initView
 * looks up.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.custom.LoadingDialog;

/**
 * 爱心大使 排名页面
 *
 */

public class LoveRankingActivity extends PublicDisplayActivity implements View.OnClickListener {
	/**
	 * Package-visible rather than private, so other classes in this package can reach it.
	 */
	LoadingDialog loadingDialog;

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_webview);

		initView();
		initWebView();
	}

	/**
	 * 初始化组建
	 */
	private void initView() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "爱心大使排名", null);

		webView = (WebView) initFvById(this, R.id.webView);
		loadingDialog = new LoadingDialog(this, "正在加载中", R.anim.loadingdata_anim);
	}

	/**
	 * 设置 加载网址
	 */
	private void initWebView() {
		webView.loadUrl("http://www.bookswap.example/index.php/Home/RootMobile/CallInterface/flages/loveer103");
		WebSettings set = webView.getSettings();
		// A wide viewport together with overview mode lets the page's viewport settings decide the
		// layout width. The page is then zoomed out to fit the screen width.
		set.setUseWideViewPort(true); // 支持viewport
		set.setLoadWithOverviewMode(true); // 缩放至屏幕大小
		// DOM storage is needed for pages that keep data through the browser's local storage.
		set.setDomStorageEnabled(true); // 开启本地dom存储
		set.setJavaScriptEnabled(true); // 支持Javascript执行脚本
		webView.getSettings().setJavaScriptEnabled(true); // Javascript
		// Without any chrome client, JavaScript dialogs such as alert() are not shown, so a plain
		// WebChromeClient is set to give default behaviour.
		webView.setWebChromeClient(new WebChromeClient());
		// The custom client gets page navigation callbacks for this WebView and receives this
		// activity as its constructor argument.
		webView.setWebViewClient(new LoveRankingWebViewClient(this));

	}

	@Override
	public void onClick(View v) {
		
	}
}
