/*
 * Shows the user's followed accounts in a pull-to-refresh list. Creating the view loads the
 * "UserProfile" preferences, then asks for the account id of the stored phone. The reply is hashed
 * with the stored token key into a request token, which then fetches a page of ten entries for the
 * adapter. A REFRESH_LIST result from a started activity restarts this chain from page 1, and
 * replies are routed in updateSuccessjson by the request ids saved at launch.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableListView;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.FansAdapter;
import com.taldanix.hjsfdemo.lin.bean.FanBean;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.PublicFragment;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FollowFragment extends PublicFragment implements View.OnClickListener {

	private View rootView;
	public PullableListView listView;
	public PullToRefreshLayout refreshLayout;
	public PullRefreshHelper pullHelper;
	private FansAdapter adapter;
	/**
	 * Page number sent as m_page, starting at 1; within this class it is only reset, never
	 * advanced.
	 */
	int page = 1;
	private String accountRequestId = "";
	private String listRequestId = "";
	private String token = "";

	List<FanBean> followList;
	AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// sp must be set before requestAccount below, which reads the stored phone from it.
		sp = getActivity().getSharedPreferences("UserProfile",
				getActivity().MODE_PRIVATE);
		rootView = inflater.inflate(R.layout.fragment_follow, container, false);
		initViews();
		// Each newly created view starts its own account lookup, so the list is fetched again
		// whenever the view is recreated.
		requestAccount();

		return rootView;
	}

	private void initViews() {

		listView = (PullableListView) rootView.findViewById(R.id.content_view);
		pullHelper = new PullRefreshHelper();
		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
		adapter = new FansAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

	}

	final void requestAccount() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m_account", sp.getString("phone",
				"")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.GET_ACCOUNT);
		accountRequestId = launchRequest(request, this);
	}

	private void requestFollowList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m_page", page + ""));
		// Fixed page size of ten entries.
		params.add(new BasicNameValuePair("m_count", "10"));
		params.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.FOLLOW_LIST);
		listRequestId = launchRequest(request, this);

	}

	@Override
	public void updateSuccessjson(String tag, String json) {
		Log.i("--我的关注返回数据->>json>>", json);
		if (listRequestId.equals(tag)) {
			// followList is reassigned on every reply, so it holds only the latest parsed page
			// before being handed to the adapter.
			followList = new FanBean().parseList(json);
			adapter.setList(followList);
		} else if (accountRequestId.equals(tag)) {
			String accoutId = ResponseParser.getData(json, getActivity());
			// Token rule: the hash of the stored token key followed by the account id, e.g. key
			// "k" and id "42" are hashed as "k42".
			token = HashUtil.hash(sp.getString(PrefKeys.TOKEN_KEY, "") + accoutId);
			requestFollowList();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other result codes are ignored; REFRESH_LIST goes back to page 1 and redoes the account
		// lookup, because the list request is only sent once that reply has rebuilt the token.
		if (resultCode == ResultCodes.REFRESH_LIST) {
			page = 1;
			requestAccount();
		}
	}

	@Override
	public void onClick(View v) {

	}

}
