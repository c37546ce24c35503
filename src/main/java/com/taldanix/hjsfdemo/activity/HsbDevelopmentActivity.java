/*
 * Shows a bundled or remote page in a WebView, under a header titled by the "head" extra of the
 * starting intent.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.taldanix.hjsfdemo.R;

public class HsbDevelopmentActivity extends PublicDisplayActivity implements View.OnClickListener{
	private String url,head;
	private WebView common_webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hsb_development);
		initView();
	}
	private void initView() {
		Intent intent = getIntent();
		head=intent.getStringExtra("head");
		url=intent.getStringExtra("url");
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", head, null);
		common_webview=(WebView)findViewById(R.id.common_webview);
		// The default asset page loads first. Each matching title check below issues a later
		// loadUrl that replaces it, and a title that matches none keeps the default.
		common_webview.loadUrl("file:///android_asset/aboutHaojue.html");
		// head comes straight from the intent, so the caller must supply a "head" extra for this
		// comparison to run.
		if(head.equals("关于换书吧")){
			common_webview.loadUrl("file:///android_asset/aboutHSB.html");
		}
		if(head.equals("换书吧发展新路历程")){
			common_webview.loadUrl("http://www.booksite.example/index.php/Home/News/index/id/2");
		}
		if(head.equals("商家认证")){
			common_webview.loadUrl("http://www.booksite.example/index.php/Home/Activity/business_protocol.html");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
