/*
 * Shows one transaction whose fields arrive as string extras from the transaction list screen,
 * with one TextView per field.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.taldanix.hjsfdemo.R;

/**
 * 交易详情
 *
 */
public class TransactionDetailActivity extends PublicDisplayActivity {
	private TextView tv_way,tv_sum,tv_datetime,tv_account,tv_now_sum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_detail);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this,"返回","交易详情", null);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		tv_way = (TextView) findViewById(R.id.tv_transaction_detail_way);
		tv_sum = (TextView) findViewById(R.id.tv_transaction_detail_sum);
		tv_datetime = (TextView) findViewById(R.id.tv_transaction_detail_datetime);
		tv_account = (TextView) findViewById(R.id.tv_transaction_detail_account);
		tv_now_sum = (TextView) findViewById(R.id.tv_transaction_detail_now_sum);
		
		// Each extra is expected to be set by the caller; the amount line joins the sign and sum
		// extras, so "+" and "20.00" show as "+20.00".
		tv_way.setText(intent.getStringExtra("way").toString());
		tv_sum.setText(intent.getStringExtra("sign").toString() + intent.getStringExtra("sum").toString());
		tv_datetime.setText(intent.getStringExtra("datetime").toString());
		tv_account.setText(intent.getStringExtra("account").toString());
		tv_now_sum.setText(intent.getStringExtra("now_sum").toString());
	}
}
