/*
 * Opens the web page named by the "www" extra in a JavaScript-enabled WebView, under a header
 * titled from the "title" extra, and lets the user share a registration link by tapping the header
 * area. onCreate reads the extras first, then initView wires the header and the share click, then
 * initwidget configures and loads the WebView. The back key walks the WebView history before
 * leaving, and the WebView is paused and resumed along with the activity. showShare builds every
 * share link from the phone number kept in preferences.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;

import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.taldanix.hjsfdemo.R;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.taldanix.hjsfdemo.lin.custom.LoadingDialog;

public class WebViewMallActivity extends PublicDisplayActivity {
	WebView videowebview;
	LoadingDialog dialog;
	String www;
	private String strTs;

	/** Called when the activity is first created. */
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewlayoutshop);
		Intent intent = getIntent();
		www=intent.getStringExtra("www");
		strTs=intent.getStringExtra("title");
		initView();
		initwidget();
	}
	
	private void initView() {
		// ""+strTs shows "null" when no title extra was given.
		addAectionhead(WebViewMallActivity.this, "返回", ""+strTs, null);
		LinearLayout ln = (LinearLayout)findViewById(R.id.linear);
		ln.setOnClickListener(new OnClickListener() {
			@SuppressLint("Override")
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		dialog = new LoadingDialog(WebViewMallActivity.this, "正在努力加载中……", R.anim.circle_twenty_three);
	}

	private void initwidget() {
		videowebview= (WebView) findViewById(R.id.webview);
		final WebSettings webSettings = videowebview.getSettings();
		// Wide viewport plus overview mode scale the page to the screen width, and DOM storage
		// serves pages that use localStorage.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		videowebview.getSettings().setJavaScriptEnabled(true);
		videowebview.setWebChromeClient(new WebChromeClient());
		videowebview.addJavascriptInterface(new Object() {
			@android.webkit.JavascriptInterface
			public void clickOnAndroid() {
			}
		}, "jsInterface");
		videowebview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});
		if (StringUtil.isNotEmpty(www)) {
			videowebview.loadUrl(www);
		}
		// This client replaces the one set above, so it decides each link: a link whose host
		// equals the fixed host string runs the page's wave() function and is consumed, while any
		// other link returns false and loads inside this WebView.
		videowebview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				if("www.jianshu.com".equals(Uri.parse(url).getHost())){
					videowebview.loadUrl("javascript:wave()");
					return true;
				}
				return false;
			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history first, and only when there is none does the activity
		// handle it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && videowebview.canGoBack()) {
			videowebview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		// WebView.onPause and onResume exist from API 11, hence the version check.
		if (Build.VERSION.SDK_INT>=11){
			videowebview.onPause();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT>=11){
			videowebview.onResume();
		}
	}

	final void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("" + strTs);
		// The title URL, text, URL and site URL all carry the same registration link with the
		// stored phone appended.
		oks.setTitleUrl("http://www.app.example/index.php/Home/Activity/register_login/phone/"+sp.getString("phone", ""));
		oks.setText("换书吧新用户专享优惠，快来注册吧~　http://www.app.example/index.php/Home/Activity/register_login/phone/"+sp.getString("phone", ""));
		oks.setUrl("http://www.app.example/index.php/Home/Activity/register_login/phone/"+sp.getString("phone", ""));
		oks.setComment("换书吧新用户专享优惠，快来注册吧~");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.app.example/index.php/Home/Activity/register_login/phone/"+sp.getString("phone", ""));
		oks.setImageUrl("http://www.app.example/Public/logo/0.png");

		oks.show(this);
	}
}
