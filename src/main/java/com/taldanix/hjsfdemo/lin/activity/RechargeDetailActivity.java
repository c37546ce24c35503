/*
 * Shows the recharge amount passed in the "money" extra and, when the finish button is pressed,
 * returns DETAIL_DONE to the caller and closes.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

public class RechargeDetailActivity extends PublicDisplayActivity implements View.OnClickListener {

	private TextView moneyView;
	private String moneyValue = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_return_detail);
		String tempMoney = getIntent().getStringExtra("money");
		// Drops the first character of the extra and keeps the rest; the display step below puts ￥
		// in front of that rest.
		moneyValue = tempMoney.substring(1, tempMoney.length());
		initViews();
	}

	private void initViews() {
		DisplayHelper.fitScreen(this);// 自适应分辨率
		addAectionhead(this, "返回", "充值", null);
		moneyView = (TextView) initFvById(this, R.id.money_tv);
		moneyView.setText("￥" + moneyValue);

		initFvByIdClick(this, R.id.btn_finish);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			Intent it = new Intent();// activity之间跳转传值
			// Tells the caller through DETAIL_DONE that the detail screen was closed with the
			// finish button.
			this.setResult(ResultCodes.DETAIL_DONE, it);
			finish();
			break;
		}
	}

}
