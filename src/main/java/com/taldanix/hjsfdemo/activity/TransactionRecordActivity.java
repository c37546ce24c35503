/*
 * Lists the account's transactions: on creation it requests one page of records with the saved
 * token, parses the reply into TransactionEntity objects and replaces the adapter's contents.
 * Tapping a row copies that record's fields into extras and opens TransactionDetailActivity. The
 * same parsed list is kept in transactionEntities, so row positions match the indices used on
 * click.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.landalix.custom.MyListView;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.TransactionAdapter;
import com.taldanix.hjsfdemo.entity.TransactionEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TransactionRecordActivity extends PublicDisplayActivity implements View.OnClickListener{
	private MyListView lv_transaction_record;
	private List<TransactionEntity> transactionEntities;
	private TransactionAdapter transactionAdapter;
	private String m_token,taskids="",taskid1="",taskid2="",taskid3="",tokens = "";
	// 请求的页码
	private int pageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_record);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this,"返回","交易记录", null);
		initView();
		
		networking();
	}
	
	private void initView() {
		// The token is read once here; networking, called after initView in onCreate, depends on
		// it being set.
		m_token = sp.getString("m_token", "");
		
		lv_transaction_record = (MyListView) findViewById(R.id.lv_transaction_record);
		transactionAdapter = new TransactionAdapter(this);
		lv_transaction_record.setAdapter(transactionAdapter);
		lv_transaction_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(TransactionRecordActivity.this, TransactionDetailActivity.class);
				// These extra keys are the ones TransactionDetailActivity reads; "account" carries
				// the record's content field.
				intent.putExtra("way", transactionEntities.get(position).getM_way().toString());
				intent.putExtra("sign", transactionEntities.get(position).getM_sign().toString());
				intent.putExtra("sum", transactionEntities.get(position).getM_sum().toString());
				intent.putExtra("datetime", transactionEntities.get(position).getM_datetime().toString());
				intent.putExtra("account", transactionEntities.get(position).getM_content().toString());
				intent.putExtra("now_sum", transactionEntities.get(position).getM_now_sum().toString());
				startActivity(intent);
			}
		});
	}

	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_token));
		// Always page 1 with up to 100 records, since pageIndex is not changed anywhere in this
		// class.
		pList.add(new BasicNameValuePair("m_page", pageIndex + ""));
		pList.add(new BasicNameValuePair("m_count", 100 + ""));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.TRADELISTPATH);
		taskids = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("---交易详情--", json);
		// Only the reply to the list request is handled; addWithClear replaces the rows rather
		// than appending to them.
		if (taskids.equals(taskid)) {
			TransactionEntity transactionEntity = new TransactionEntity();
			transactionEntities = transactionEntity.jxJson(json);
			transactionAdapter.addWithClear(transactionEntities);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
