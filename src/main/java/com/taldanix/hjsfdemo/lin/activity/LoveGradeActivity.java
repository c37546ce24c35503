/*
 * Opens a remote page in a WebView with JavaScript and DOM storage enabled, passing the phone
 * stored at login as the final path segment. The back icon closes the page.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.custom.LoadingDialog;

public class LoveGradeActivity extends PublicDisplayActivity implements OnClickListener{
	private WebView webView;
	LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_guide);
		initViews();
		loadPage();
	}
	private void initViews(){
		loadingDialog = new LoadingDialog(this, "正在加载中",
				R.drawable.frame);
		webView = (WebView) initFvById(this, R.id.wv_pro);
		initFvByIdClick(this, R.id.iv_b_back);
	}
	private void  loadPage(){
		// With no stored phone, the address ends at "account/".
		webView.loadUrl("http://www.service-host.example/index.php/Home/RootMobile/CallInterface/flages/love104/account/"
				+ sp.getString("phone", ""));
		WebSettings webSettings = webView.getSettings();
		// A wide viewport with overview mode fits the page to the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new LoveGradeWebViewClient(this));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// The back icon is the only click this page handles; it just closes the activity.
		case R.id.iv_b_back:
			finish();
			break;
		default:
			break;
		}
	}

}
