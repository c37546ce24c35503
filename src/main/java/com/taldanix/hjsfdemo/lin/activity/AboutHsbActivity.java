/*
 * Shows a static about page: it sets the layout, builds the header with a back label and title,
 * and loads a bundled HTML asset into a WebView.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;

/**
 * 关于换书吧 的Activity
 *
 */
public class AboutHsbActivity extends PublicDisplayActivity implements OnClickListener{
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_hsb);
		initView();
	}

	private void initView() {
		DisplayHelper.init(this);
		addAectionhead(this,  "返回","关于换书吧", null);
		webView=(WebView)initFvById(this, R.id.about_hsb_webview);
		webView.loadUrl("file:///android_asset/about.html");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's left button closes the page; clicks on any other view are ignored.
		case R.id.btn_head_left:	//Head Left 的按钮
			finish();
			break;

		default:
			break;
		}
	}
	
	

}
