/*
 * Shows the status and details of one withdrawal, identified by the "code" extra passed from the
 * withdraw screen. Loading takes two requests in order: ACCOUNT_KEY, whose reply is hashed with
 * the stored password into a token, then WITHDRAW_DETAIL with that token and the code.
 * updateSuccessjson routes each reply by the id stored at launch, and showWithdrawInfo fills the
 * views. The button sends WITHDRAW_SUCCESS back so that the withdraw screen closes too.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.http.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 提现成功后
 */
public class WithdrawSuccessActivity extends PublicDisplayActivity implements View.OnClickListener{
	private ImageView statusIcon, firstStepIcon, secondStepIcon;
	private TextView codeText, bankText, priceText, timeText;
	private String withdrawCode = "";
	/**
	 * Empty until the request is launched, and used to tell which reply arrived.
	 */
	private String bankRequestId = "";
	private String infoRequestId = "";
	private String token = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw_success);
		Intent intent = getIntent();
		withdrawCode = intent.getStringExtra("code");
		initViews();
	requestBankInfo();
	}

	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "提现", null);
		statusIcon = (ImageView) initFvById(this, R.id.withdraw_success_status_icon);
		firstStepIcon = (ImageView) initFvById(this, R.id.withdraw_success_first_step_icon);
		secondStepIcon = (ImageView) initFvById(this, R.id.withdraw_success_second_step_icon);
		
		codeText = (TextView) initFvById(this, R.id.withdraw_success_withdraw_code);
		bankText = (TextView) initFvById(this, R.id.withdraw_success_bank_card);
		timeText = (TextView) initFvById(this, R.id.withdraw_success_time);
		priceText = (TextView) initFvById(this, R.id.withdraw_success_money);
		initFvByIdClick(this, R.id.withdraw_success_active_bt);
	}

	private void requestBankInfo() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		
		request = new HttpRequest();
		request.setParams(list);
		request.setUrl(ApiUrls.ACCOUNT_KEY);
		bankRequestId = launchRequest(request, this);
	}
	
   /**
    * Must run only after the ACCOUNT_KEY reply has set token, which is why updateSuccessjson calls
    * it.
    */
   private void requestWithdrawInfo(){
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("m_token", token));
		list.add(new BasicNameValuePair("code", withdrawCode));
		request = new HttpRequest();
		request.setParams(list);
		request.setUrl(ApiUrls.WITHDRAW_DETAIL);
		infoRequestId = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String requestId, String json) {
		Log.i("------111---->>json>>", json);
		if (infoRequestId.equals(requestId)) {
			showWithdrawInfo(json);
		}
		else if(bankRequestId.equals(requestId)){
			String bank_card = ResponseParser.parseData(json, this);
			token = HashUtil.hash(sp.getString("mypsw", "") + bank_card);
			requestWithdrawInfo();
		}
	}
	
	private void showWithdrawInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonObject2 = jsonObject.getJSONObject("data");
			// All six fields are read before any view changes, so a missing key leaves every view
			// as laid out.
			String back = jsonObject2.getString("m_back");
			String bank = jsonObject2.getString("m_bank");
			String code = jsonObject2.getString("m_code");
			String bankName = jsonObject2.getString("m_bank_name");
			String time = jsonObject2.getString("m_time");
			String price = jsonObject2.getString("m_price");
			// An m_back of "1" also marks the first step done; otherwise only the status and
			// second-step icons change.
			if ("1".equals(back)) {
				statusIcon.setImageResource(R.drawable.withdraw_suc);
				firstStepIcon.setImageResource(R.drawable.step_suc);
				secondStepIcon.setImageResource(R.drawable.step_loading);
			}else {
				statusIcon.setImageResource(R.drawable.withdraw_suc);
				secondStepIcon.setImageResource(R.drawable.step_loading);
			}
			codeText.setText(code);
			// A number over 5 characters shows as the bank name plus its last 4, so
			// "6222020012345678" gives "name(*5678)"; a shorter one appears whole in brackets.
			if (bank.length() > 5) {
				String str = bank.substring(bank.length() - 4, bank.length());
				bankText.setText(bankName + "(*" + str + ")");
			}else {
				bankText.setText(bankName + "(" + bank + ")");
			}
			timeText.setText(time);
			// The price is shown as received, prefixed with the yuan sign.
			priceText.setText("￥" + price);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw_success_active_bt:
			Intent intent = new Intent(this, WithdrawActivity.class);
			// The Intent only carries the result, and WithdrawActivity's onActivityResult then
			// passes WITHDRAW_SUCCESS on and finishes.
			setResult(ResultCodes.WITHDRAW_SUCCESS, intent);
			finish();
			break;

		default:
			break;
		}
	}
}
