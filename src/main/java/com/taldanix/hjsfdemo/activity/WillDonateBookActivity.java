/*
 * Shows DonatedBooks.html, bundled in the app's assets, inside a WebView under a header with a
 * back action; the screen itself sends no requests.
 */
package com.taldanix.hjsfdemo.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.taldanix.hjsfdemo.R;

public class WillDonateBookActivity extends PublicDisplayActivity implements View.OnClickListener{
	private WebView wv_donate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_will_donate_book);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this,"返回","爱心捐书", null);
		initView();
	}
	
	private void initView() {
		wv_donate = (WebView) findViewById(R.id.wv_donate_book);
		wv_donate.loadUrl("file:///android_asset/DonatedBooks.html");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
