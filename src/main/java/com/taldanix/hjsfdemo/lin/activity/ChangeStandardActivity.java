/*
 * Shows the points and love-point conversion standard by loading an HTML page bundled in the app's
 * assets into a WebView, under a title bar with a back button. onClick does nothing.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;

public class ChangeStandardActivity  extends PublicDisplayActivity implements
    View.OnClickListener{
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968576);
        DisplayHelper.init(this);
		addAectionhead(this, "返回", "积分、爱心点换算标准", null);
		webView = (WebView) initFvById(this,R.id.webView);
		webView.loadUrl("file:///android_asset/standardsConversion.html");//加载assets中的本地html页面
	}
	@Override
	public void onClick(View v) {
	}

}
