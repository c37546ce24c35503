/*
 * Keeps link navigation inside the WebView and ties a loading dialog to page loads: the dialog is
 * shown when a page starts and dismissed when it finishes. Subclasses pass their own activity and
 * dialog through the package-private constructor.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldanix.hjsfdemo.lin.custom.LoadingDialog;

/**
 * 网页页面：链接在本页内打开，加载时显示加载框，加载完关闭。爱心等级、爱心大使排名页面也用它。
 */
public class HtmlWebViewClient extends WebViewClient {

	private final Activity activity;
	private final LoadingDialog loadingDialog;

	public HtmlWebViewClient(WebViewHtmlActivity activity) {
		this(activity, activity.loadingDialog);
	}

	HtmlWebViewClient(Activity activity, LoadingDialog loadingDialog) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Loading the URL here and returning true tells the WebView that the navigation has been
		// handled.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The dialog is not shown while the activity is finishing, and it is not shown a second
		// time if a redirect starts another page.
		if (!activity.isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
