/*
 * Shows the signed-in user's love point balance and a list of their transactions, with buttons for
 * help, for transfer and for a third action that only shows a toast. onCreate reads the token from
 * the shared preferences, builds the views, then fires two requests: one for the wallet summary
 * and one for the trade list. Both replies come back through updateSuccessjson, which tells them
 * apart by the task id each launch returned. Tapping a row opens TransactionDetailActivity with
 * that row's fields as string extras.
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
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//个人中心
//我的爱心点
public class LovePointDetailsActivity extends PublishedActivity implements View.OnClickListener {

	/**
	 * Last parsed trade list. The same list is handed to the adapter, so a tapped row's position
	 * indexes it directly.
	 */
	private List<TransactionEntity> transactionEntities;
	
	private TextView tv_total,tv_help;
	
	private LinearLayout ll_recharge,ll_withdrawals;
	
	private ListView lv_record1;
	
	private TransactionAdapter transactionAdapter;
	
	private String m_token;
	
	/**
	 * Task ids returned by launchRequest. updateSuccessjson compares the incoming id against
	 * taskids (trade list) and taskid1 (wallet) to route each reply.
	 */
	private String taskids="",taskid1="",taskid2="",taskid3="",tokens="";
	
	/**
	 * Page number sent as m_page. It stays 1, so only the first page is requested.
	 */
	private int PP=1;
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_love_point_details);
	PublicMethod.returnFinishLinear(this);
	addAectionhead(this, "返回", "爱心点", null);
	// An empty string is used when no token is stored, and the requests still go out with it.
	m_token=sp.getString("m_token", "");
	initView();
	// Each call builds a fresh BaseRequest into the inherited request field before launching it.
	networking1();
	networking();
}
/**
 * 初始化控件
 */
private void initView(){
	tv_total=(TextView) findViewById(R.id.tv_balance_total3);
	//转账
	ll_recharge=(LinearLayout) findViewById(R.id.ll_detail_zhuan2);
	ll_recharge.setOnClickListener(this);
	//划账
	ll_withdrawals=(LinearLayout) findViewById(R.id.ll_detail_hua2);
	ll_withdrawals.setOnClickListener(this);
	
	tv_help=(TextView) findViewById(R.id.tv_use_help2);
	tv_help.setOnClickListener(this);
	
	lv_record1=(MyListView)findViewById(R.id.lv_transaction_record1);
	
	transactionAdapter = new TransactionAdapter(this);
	
	lv_record1.setAdapter(transactionAdapter);
	
	lv_record1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Every extra comes from the same entity at the tapped position and is converted with
			// toString.
			Intent intent=new Intent(LovePointDetailsActivity.this,TransactionDetailActivity.class);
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

/**
 * 爱心点
 */
private void networking(){
	List<NameValuePair> pList = new ArrayList<NameValuePair>();
	pList.add(new BasicNameValuePair("m_token", m_token));
	// trade_status "3" and m_count "100" are fixed filters; with PP at 1 this asks for the first
	// page of at most 100 records.
	pList.add(new BasicNameValuePair("m_page", PP+""));
	pList.add(new BasicNameValuePair("trade_status", "3"));
	pList.add(new BasicNameValuePair("m_count", "100"));
	request = new BaseRequest();
	request.setParams(pList);
	request.setUrl(CommonConnection.TRADELISTPATH);
	taskids = launchRequest(request, this);
}

// 我的钱包 余额总额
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
	Log.i("---交易详情--",json);
	// The raw json is logged for both replies before it is routed.
	if (taskids.equals(taskid)) {
		// 交易明细
		TransactionEntity transactionEntity=new TransactionEntity();
				transactionEntities=transactionEntity.jxJson(json);
				// The parsed list replaces the adapter contents and is also kept in
				// transactionEntities for the click handler.
				transactionAdapter.addWithClear(transactionEntities);
	}
	if (taskid1.equals(taskid)) {
		// These inherited key names are set just before jxjsonEntity reads the "obj" object, and
		// the label then shows getC(), the slot paired with C's key.
		A = "m_money";
		B = "m_integ";
		C = "m_love_value";
		PublicNewEntity pe = new PublicNewEntity();
		pe = jxjsonEntity(pe, json, "obj");
		tv_total.setText(""+pe.getC().toString());//爱心点
	}
}

@Override
public void onClick(View v) {
	switch(v.getId()){
	case R.id.tv_use_help2://使用帮助
		Intent intent=new Intent(LovePointDetailsActivity.this,WillDonateBookActivity.class);
		startActivity(intent);
		break;
	case R.id.ll_detail_zhuan2://转账
		Intent intent1=new Intent(LovePointDetailsActivity.this,PublicWelfareActivity.class);
		startActivity(intent1);
		break;
	case R.id.ll_detail_hua2://划账
		
		// This action only shows a toast and starts no screen.
		ToastText.ShowToastwithImage(LovePointDetailsActivity.this, "敬请期待！");
		break;
	}
}
	
}
