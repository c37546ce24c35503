/*
 * Lists the user's free book tickets in a pull-to-refresh list. On creation it fetches a key and
 * derives the token by hashing the stored password with the parsed key, then requests one page of
 * tickets. updateSuccessjson routes each reply by comparing its id with the saved request ids. The
 * ticket reply is parsed into BookTicket objects that replace or extend the adapter's data, and an
 * empty list or a logged-out state swaps the list for an empty-state image.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableListView;
import com.melsarix.framework.http.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.FreeTicketAdapter;
import com.taldanix.hjsfdemo.lin.constants.ApiUrls;
import com.taldanix.hjsfdemo.lin.constants.PrefKeys;
import com.taldanix.hjsfdemo.lin.model.BookTicket;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FreeTicketActivity extends PublicDisplayActivity implements View.OnClickListener {

	public PullToRefreshLayout refreshLayout;
	public PullRefreshHelper pullHelper;
	private PullableListView listView;
	private FreeTicketAdapter adapter;
	
	private List<BookTicket> tickets;
	private ImageView emptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968599);
		initViews();
		requestToken();
	}

	//控件初始化
	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(FreeTicketActivity.this, "返回", "免书券", null);
		listView = (PullableListView) initFvById(FreeTicketActivity.this, R.id.listView);
		emptyView = (ImageView) initFvById(FreeTicketActivity.this, R.id.emptyView);

		pullHelper = new PullRefreshHelper();
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		//刷新监听
		refreshLayout.setOnRefreshListener(new FreeTicketRefreshListener(this));
		adapter = new FreeTicketAdapter(FreeTicketActivity.this);
		listView.setAdapter(adapter);
		// A missing "exit" flag counts as logged out and shows the empty image at once; the token
		// request in onCreate is still sent.
		logoutFlag = sp.getString("exit", "yes");
		if (logoutFlag.equals("yes")) {
			emptyView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		}
	}

	private String tokenRequestId = "";
	final void requestToken() {
		// 请求获取密钥
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		para.add(new BasicNameValuePair("m_account", sp
				.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(para);
		request.setUrl(ApiUrls.GET_KEY);
		// The saved id lets updateSuccessjson send the key reply to the token branch.
		tokenRequestId = launchRequest(request, this);
	}
	
	private String token = "";
	private String ticketListRequestId = "";
	private void requestTickets() {
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		para.add(new BasicNameValuePair("m_token", token));
		// Sends the value of PP as m_page and asks for 12 tickets per request.
		para.add(new BasicNameValuePair("m_page", PP + ""));
		para.add(new BasicNameValuePair("m_count", "12"));
		request = new HttpRequest();
		request.setParams(para);
		request.setUrl(ApiUrls.FREE_TICKETS);
		ticketListRequestId = launchRequest(request, this);
	}
	
	private String logoutFlag = "";
	@Override
	public void updateSuccessjson(String fg1, String judge) {
		Log.i("------111---->>json>>", judge);
		if (ticketListRequestId.equals(fg1)) {
			try {
				// A parse failure is shown to the user as not signed in, and the list is left
				// unchanged because refreshTickets is not reached.
				tickets = new BookTicket().parseList(judge);
				refreshTickets();
			} catch (Exception e) {
				ToastUtil.show(FreeTicketActivity.this, "书友尚未登录,请先登录~");
				e.printStackTrace();
			}
		} else if (tokenRequestId.equals(fg1)) {
			String json = ResponseParser.parse(judge, FreeTicketActivity.this);
			// The token is the hash of the password stored under PrefKeys.PASSWORD joined with the
			// parsed key, and the ticket request follows at once.
			token = HashUtil.hash(sp.getString(PrefKeys.PASSWORD,
					"")
					+ json);
			requestTickets();
		}
	}
	
	private void refreshTickets() {
		// When PP is 1 the adapter data is replaced, otherwise this page is appended. The empty
		// state appears only if the adapter holds nothing afterwards, and this method never shows
		// the list again.
		if (PP == 1) {
			adapter.setData(tickets);
		} else {
			adapter.addData(tickets);
		}
		if (adapter.getData().size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
	}
}
