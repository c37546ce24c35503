/*
 * Shows a confirmation screen after a recharge, displaying the amount passed in by the launching
 * intent. Its single clickable view opens the wallet screen and closes this one. Everything is
 * wired in initView, which onCreate calls once the layout is set.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.taldanix.hjsfdemo.R;

public class RechargeDetailActivity extends PublicDisplayActivity implements View.OnClickListener {

	private TextView money_tv;
	private String money = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_detail);
		initView();
	}

	private void initView() {
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "充值", null);
		// The "money" extra is read as a string and shown with a yen sign in front, so "50"
		// becomes "¥50".
		money = getIntent().getStringExtra("money");
		money_tv = (TextView) initFvById(this, R.id.recharge_detail_tv_money);
		money_tv.setText("¥" + money);
		initFvByIdClick(this, R.id.recharge_detail_tv_to_main);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.recharge_detail_tv_to_main:
				// Finishing right after starting the wallet screen keeps this confirmation off the
				// back stack.
				Intent intent = new Intent(this, MyWalletActivity.class);
				startActivity(intent);
				finish();
				break;
		}
	}
}
