/*
 * Loads one public-welfare activity by the m_id extra and shows its add time, read count and HTML
 * content. onCreate binds the views, then starts a single request. updateSuccessjson parses the
 * response, fills the TextViews and renders the content in a WebView.
 */
package com.taldanix.hjsfdemo.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.BookCommonwealDetailActivityEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BookPublicWelfareDetailActivity extends PublicDisplayActivity {
	private WebView webView;
	private TextView tv_activity_addtime,tv_activity_read;

	private String content;
	private String m_id;

	private String taskid1 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_public_welfare_detail);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "换书吧公益", null);

		// Sent as the only request parameter.
		m_id = getIntent().getStringExtra("m_id");

		initView();
		networking();
	}

	private void initView() {
		tv_activity_addtime = (TextView) findViewById(R.id.tv_book_activity_addtime);
		tv_activity_read = (TextView) findViewById(R.id.tv_book_activity_read);
		webView = (WebView) findViewById(R.id.book_page);
	}

	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_id", m_id));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.HJACTIVITYINFOPATH);
		// The returned id is kept so that updateSuccessjson ignores responses belonging to other
		// tasks.
		taskid1 = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("换书吧详情页==", json);
		if (taskid1.equals(taskid)) {
			BookCommonwealDetailActivityEntity bookCommonwealDetailActivityEntity = new BookCommonwealDetailActivityEntity();
			bookCommonwealDetailActivityEntity = bookCommonwealDetailActivityEntity
					.jxJson(json);

			tv_activity_addtime.setText(bookCommonwealDetailActivityEntity
					.getM_addtime());
			tv_activity_read.setText(bookCommonwealDetailActivityEntity
					.getM_read());
			
			content = bookCommonwealDetailActivityEntity.getM_content();

			// Paths written in quotes, such as src="/Public/a.png", get the site's absolute base
			// put in front of them. The page is loaded with a null base URL, so such relative
			// paths would not resolve.
			String ht = content.replaceAll("\"/Public/",
					"\"http://www.books.example/book/Public/");

			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			// The content is wrapped in html and body tags. UTF-8 is set both in the settings and
			// in loadDataWithBaseURL so that non-ASCII text renders as intended.
			String html = "<html><body>" + ht + "</body></html>";
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

		}
	}
}
