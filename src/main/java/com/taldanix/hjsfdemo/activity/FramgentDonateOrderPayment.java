/*
 * Fetches the donation orders for the token from the OR3NOPAYPATH endpoint and shows them in a
 * list. onCreateView takes the token from the fragment arguments under m_token, so the fragment
 * needs arguments or that call fails. Each request is followed by initView, which attaches a new,
 * empty adapter. updateSuccessjson checks the reply's task id against the stored one and passes
 * matching replies to addData, which fills the adapter and shows the placeholder for code 0.
 */
package com.taldanix.hjsfdemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landalix.display.MainFragment;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.MyDonateOrderAdapter;
import com.taldanix.hjsfdemo.entity.DonateOrdersEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FramgentDonateOrderPayment extends MainFragment {
	private View view;
	private ListView lv_order;
	private int PP = 1;
	/**
	 * Overwritten by each networking call, so only the reply to the newest request is handled.
	 */
	private String taskids = "";
	private String token = "";
	private LinearLayout no_order;

	private MyDonateOrderAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.framgent_donate_order_payment, container, false);
		token = this.getArguments().getString("m_token");
		return view;


	}


	@Override
	public void onStart() {
		super.onStart();
		// The list is fetched and the view rebuilt on start and resume alike, so each of those
		// lifecycle steps sends a request.
		networking();
		initView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		networking();
		initView();
	}




	/**
	 * Called after each request; it replaces the adapter with an empty one and hides the
	 * placeholder, so the list shows nothing until the reply is handled.
	 */
	private void initView() {

		no_order = (LinearLayout) view.findViewById(R.id.ll_no_donate_order);
		no_order.setVisibility(View.GONE);
		adapter = new MyDonateOrderAdapter(getActivity());
		lv_order = (ListView) view.findViewById(R.id.lv_donate);
		lv_order.setAdapter(adapter);
	}

	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.OR3NOPAYPATH);
		taskids = launchRequest(request, this);

	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("---------->>json>>", json);
		if (taskids.equals(taskid)) {
			addData(json, getActivity());
		}
	}

	/**
	 * The adapter's contents are replaced with the parsed list for every code. Code 0 also shows
	 * the placeholder, and only initView hides it again.
	 */
	public void addData(String json, Activity activity) {
		final String code = PublicJudgeEntity.jxJson6(json, activity);
		final DonateOrdersEntity donateOrdersEntity = new DonateOrdersEntity();
		final List<DonateOrdersEntity> list = donateOrdersEntity.jxJson(json);
		adapter.addWithClear(list);
		if("0".equals(code)){
			no_order.setVisibility(View.VISIBLE);
		}
	}
}
