/*
 * Shows a header titled as the service store page and a WebView that loads a bundled HTML file
 * from the app's assets; clicks do nothing.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;

public class ExperienceActivity extends PublicDisplayActivity implements View.OnClickListener {
	
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience);
		DisplayHelper.setup(this);
		addAectionhead(this, "返回", "官方服务体验店", null);
		webView = (WebView) initFvById(this, R.id.wv_exper_store);
		webView.loadUrl("file:///android_asset/Experience_Store.html");
	}

	@Override
	public void onClick(View v) {

	}
	
}
