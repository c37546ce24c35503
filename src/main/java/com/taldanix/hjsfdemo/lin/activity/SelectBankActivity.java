/*
 * Shows a list of banks fetched from the bank-list endpoint. onCreate builds the header and the
 * list, then sends a request with an empty parameter list. The tag returned by launchRequest is
 * kept so that updateSuccessjson reacts only to the response of that request, parsing it into
 * AddressRecord items and binding them to the list through publicCarriedOutAdapter.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayHelper;
import com.landalix.display.ListAdapter;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.http.request.HttpRequest;
import com.taldanix.hjsfdemo.lin.constants.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:选择银行页
 */
public class SelectBankActivity extends PublicDisplayActivity implements
		View.OnClickListener {

	private ListView listView;
	private List<AddressRecord> bankItems;
	ListAdapter bankAdapter;
	/**
	 * Holds the tag from launchRequest; updateSuccessjson ignores any response whose tag differs
	 * from it.
	 */
	private String requestTag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968630);
		initViews();
		loadBanks();
	}

	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "选择银行", null);
		listView = (ListView) initFvById(this, 2131427790);
		listView.setOnItemClickListener(new BankItemClickListener(this));
	}

	private void loadBanks() {
		List paramsList = new ArrayList();
		request = new HttpRequest();
		request.setParams(paramsList);
		request.setUrl(ApiUrls.BANK_LIST);
		requestTag = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String tag, String json) {
		Log.i("--选择银行返回数据->>json>>", json);
		if (requestTag.equals(tag)) {
			A = "m_pic";
			B = "m_bank_name";
			C = "m_id";
			ARid = 2131428107;
			BRid = 2131428108;
			bankItems = jxjsondata(new AddressRecord(), json, "data");
			bankAdapter = publicCarriedOutAdapter(this, changeList(bankItems),
					2130968691, listView, null);
		}
	}

	@Override
	public void onClick(View v) {

	}

}
