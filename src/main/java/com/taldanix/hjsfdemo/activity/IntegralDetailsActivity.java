/*
 * Shows a balance total and a transaction record list for the stored token, and opens detail or
 * related screens when the user taps. onCreate builds the views, which loads the token, and then
 * sends a wallet request and a trade list request, keeping each returned task id in its own field.
 * updateSuccessjson routes each response by its task id. The trade list response fills both the
 * adapter and the list used for item taps, and the wallet response sets the total text.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landalix.custom.MyListView;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.TransactionAdapter;
import com.taldanix.hjsfdemo.entity.TransactionEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IntegralDetailsActivity extends PublishedActivity implements View.OnClickListener{

	private TextView tv_total, tv_help;
	private LinearLayout ll_recharge, ll_withdrawals;
	private List<TransactionEntity> transactionEntities;
	private TransactionAdapter transactionAdapter;
	private ListView lv_record1;
	/**
	 * taskids tracks the trade list request and taskid1 tracks the wallet request. Both calls
	 * reuse the shared request field, so only these ids tell the responses apart.
	 */
	private String taskids = "", taskid1 = "", taskid2 = "", taskid3 = "",tokens = "";
	private String m_token;
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_details);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "积分", null);
		// initView must run before the two requests because it loads m_token, which both of them
		// send.
		initView();
		networking1();
		networking();
	}

	private void initView() {
		// If no token is stored, the requests go out with an empty m_token.
		m_token = sp.getString("m_token", "");
		tv_total = (TextView) findViewById(R.id.tv_balance_total2);
		ll_recharge = (LinearLayout) findViewById(R.id.ll_detail_zhuan);
		ll_recharge.setOnClickListener(this);
		ll_withdrawals = (LinearLayout) findViewById(R.id.ll_detail_hua);
		ll_withdrawals.setOnClickListener(this);
		tv_help = (TextView) findViewById(R.id.tv_use_help);
		tv_help.setOnClickListener(this);
		lv_record1 = (MyListView) findViewById(R.id.lv_transaction_record1);
		transactionAdapter = new TransactionAdapter(this);
		lv_record1.setAdapter(transactionAdapter);
		lv_record1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(IntegralDetailsActivity.this, TransactionDetailActivity.class);
					// position indexes the same list that was given to the adapter, so the tapped
					// row and the entity match. That list is assigned only when the trade response
					// arrives.
					intent.putExtra("way", transactionEntities.get(position).getM_way().toString());
					intent.putExtra("sign", transactionEntities.get(position).getM_sign().toString());
					intent.putExtra("sum", transactionEntities.get(position).getM_sum().toString());
					intent.putExtra("datetime", transactionEntities.get(position).getM_datetime().toString());
					// The "account" extra carries the entity's content value, not a separate
					// account field.
					intent.putExtra("account", transactionEntities.get(position).getM_content().toString());
					intent.putExtra("now_sum", transactionEntities.get(position).getM_now_sum().toString());
					startActivity(intent);

			}
		});
	}

	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_token));
		// pageIndex is never changed in this class, so the query always asks for page 1 with trade
		// status "2" and a count of "100".
		pList.add(new BasicNameValuePair("m_page", pageIndex + ""));
		pList.add(new BasicNameValuePair("trade_status", "2"));
		pList.add(new BasicNameValuePair("m_count", "100"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.TRADELISTPATH);
		taskids = launchRequest(request, this);
	}

	private void networking1() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.MYWALLETPATH);
		taskid1 = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("---交易详情--", json);
		// A response can match at most one of the two ids, because each launch stored its own id.
		if (taskids.equals(taskid)) {
			TransactionEntity transactionEntity = new TransactionEntity();
			// The parsed list is kept in a field as well as passed to the adapter, so the item
			// click handler can read the row's details.
			transactionEntities = transactionEntity.jxJson(json);
			transactionAdapter.addWithClear(transactionEntities);
		}
		if (taskid1.equals(taskid)) {
			// These three names are set before jxjsonEntity parses the "obj" part of the response,
			// so they are in place when it runs.
			A = "m_money";
			B = "m_integ";
			C = "m_love_value";
			PublicNewEntity publicNewEntity = new PublicNewEntity();
			publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
			// The total shown is the parsed entity's B value.
			tv_total.setText("" +publicNewEntity.getB().toString());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_use_help:
				Intent intent=new Intent(this,ExchangedBookActivity.class);
				startActivity(intent);
				break;

			case R.id.ll_detail_zhuan:
				Intent intent1=new Intent(this,MainActivity.class);
				// This intent carries the extra "首页" with the value "书房".
				intent1.putExtra("首页","书房");
				startActivity(intent1);
				break;

			case R.id.ll_detail_hua:
				Intent intent2=new Intent(this,MoreBookActivity.class);
				startActivity(intent2);
				break;

		    default:
				break;


		}


	}


}
