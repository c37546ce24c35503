/*
 * Shows the bundled rules.html asset in a WebView under a header bar.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;

public class RuleAcrivity extends PublicDisplayActivity implements View.OnClickListener {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule);
		DisplayHelper.fitScreen(this);// 自适应分辨率
		addAectionhead(this, "返回", "换书规则说明", null);

		webView = (WebView) initFvById(this, R.id.rule);
		webView.loadUrl("file:///android_asset/rules.html");

	}

	@Override
	public void onClick(View v) {
		
	}

}
