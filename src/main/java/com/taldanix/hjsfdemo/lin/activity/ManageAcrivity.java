/*
 * Shows a fixed explanation page, bundled in the app's assets, inside a WebView. No WebView
 * settings are changed from their defaults, so JavaScript in that page stays disabled. onClick is
 * empty, so no view on this screen reacts to clicks here.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;

public class ManageAcrivity extends PublicDisplayActivity implements View.OnClickListener {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_webview);
		initView();
	}

	private void initView() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "管理费说明", null);

		webView = (WebView) initFvById(this, R.id.webView);
		webView.loadUrl("file:///android_asset/managerFee.html");

	}

	@Override
	public void onClick(View v) {
		
	}

}
