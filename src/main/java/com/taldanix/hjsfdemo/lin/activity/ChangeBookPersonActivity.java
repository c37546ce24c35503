/*
 * Shows a pull-to-refresh list of people tied to the m_id extra, ten rows per request. onCreate
 * sends an account-info request. Its reply yields a token hashed from the saved password and
 * account id, and that token then triggers the list request, whose m_page value comes from PP.
 * Each list reply is either set into or added to the adapter depending on PP, and the adapter's
 * row count is reported to the caller as cp_count with code BOOK_PERSON_COUNT. Refresh gestures
 * and item clicks are handled by BookPersonRefreshListener and BookPersonItemClickListener, which
 * receive this activity.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableListView;
import com.melsarix.framework.http.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.FansAdapter;
import com.taldanix.hjsfdemo.lin.bean.FanBean;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangeBookPersonActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	private String listRequestTag = "";
	private String accountRequestTag = "";
	private String token = "";
	public PullRefreshHelper refreshHelper;
	public PullToRefreshLayout pullToRefreshLayout;
	public PullableListView listView;
	private FansAdapter adapter;
	List<FanBean> bookList;
	/**
	 * 列表条目点击事件
	 */
	AdapterView.OnItemClickListener itemClickListener = new BookPersonItemClickListener(this);
	/**
	 * Set from the m_id extra in initViews and sent as m_id with every list request.
	 */
	private String targetUserId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_book_person);
		// requestAccountInfo is called before initViews sets targetUserId and the adapter. Those
		// are read only once the account reply comes back through updateSuccessjson.
		requestAccountInfo();
		initViews();
	}

	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "换过此书的人", null);
		targetUserId = getIntent().getStringExtra("m_id");
		listView = (PullableListView) initFvById(this, R.id.pulllistView);
		refreshHelper = new PullRefreshHelper();
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);

		pullToRefreshLayout.setOnRefreshListener(new BookPersonRefreshListener(this));
		adapter = new FansAdapter(this);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

	}

	/**
	 * 请求换过此书的人列表
	 */
	private void requestPersonList() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("m_id", targetUserId));
		// PP is sent as text, and m_count always asks for 10 rows.
		param.add(new BasicNameValuePair("m_page", PP + ""));
		param.add(new BasicNameValuePair("m_count", "10"));
		param.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(param);
		request.setUrl(ApiUrls.BOOK_PERSONS);
		listRequestTag = launchRequest(request, this);
	}

	/*
	 * 请求账户信息
	 */
	final void requestAccountInfo() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		String pn = sp.getString("phone", "");
		param.add(new BasicNameValuePair("m_account", sp.getString(
				"phone", "")));
		request = new HttpRequest();
		request.setParams(param);
		request.setUrl(ApiUrls.ACCOUNT_INFO);
		accountRequestTag = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String type, String json) {
		Log.i("--换过此书的人返回数据->>json>>", json);
		if (listRequestTag.equals(type)) {
			FanBean parser = new FanBean();
			bookList = parser.parseList(json);
			refreshList();
			Intent intent = new Intent();
			// cp_count is read from the adapter after refreshList, so it reflects whatever the
			// adapter now holds rather than only this reply's size.
			intent.putExtra("cp_count", adapter.getList().size());
			setResult(ResultCodes.BOOK_PERSON_COUNT, intent);
		} else if (accountRequestTag.equals(type)) {
			String accountId = ResponseParser.parseData(json, this);
			String pwd = sp.getString(PrefKeys.PASSWORD, "");
			// The list request always carries the freshest token, hashed from the saved password
			// plus the account id, so every list load is preceded by an account request.
			token = HashUtil.hash(pwd + accountId);
			requestPersonList();
		}
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		// When PP is 1 the parsed rows go to setList, and otherwise to addList. The REFRESH path
		// in onActivityResult sets PP to 1, so its reply goes through setList.
		if (PP == 1) {
			adapter.setList(bookList);
		} else {
			adapter.addList(bookList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_head_left:
			// Sets code REFRESH but does not close the screen here.
			setResult(ResultCodes.REFRESH,new Intent(ChangeBookPersonActivity.this,MainActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child reporting REFRESH restarts from page 1 with a freshly fetched token.
		if (resultCode == ResultCodes.REFRESH) {
			// Other result codes are ignored, and the list is left unchanged.
			PP = 1;
			requestAccountInfo();
		}
	}
}
