/*
 * Shows one bound bank card from intent extras and unbinds it on request. The remove button first
 * sends the stored phone to GET_RAND and builds a token from the reply, then sends that token with
 * the card number to UNBIND_BANK. Replies are told apart by the stored request tags. On a "true"
 * status the saved card fields are cleared if they hold this card, and the screen closes with
 * result 789.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.http.request.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RelieveBoundActivity extends PublicDisplayActivity implements View.OnClickListener {

	private TextView bankNumberView, userNameView, userPhoneView, bankNameView;

	private ImageView bankIcon;

	private String picUrl = "";
	private String bankNumber = "";
	private String userName = "";
	private String userPhone = "";
	private String bankName = "";
	
	private String accountRequestTag ="";
	private String unbindRequestTag = "";
	private String token = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.lin_activity_relieve_bound);
		initViews();

	}

	private void initViews() {
		DisplayHelper.fitScreen(this);// 自适应分辨率
		addAectionhead(this, "返回", "银行卡", null);
		
		Intent intent = getIntent();
		// All five display values come only from the launching intent; a missing extra gives null.
		picUrl = intent.getStringExtra("pic");
		bankNumber = intent.getStringExtra("bank");
		userName = intent.getStringExtra("user_name");
		userPhone = intent.getStringExtra("user_phone");
		bankName = intent.getStringExtra("bank_name");

		bankIcon = (ImageView) initFvById(this, R.id.bank_icon);
		bankNameView = (TextView) initFvById(this, R.id.bank_name);
		bankNumberView = (TextView) initFvById(this, R.id.bank_number);
		userNameView = (TextView) initFvById(this, R.id.bank_user);
		userPhoneView = (TextView) initFvById(this, R.id.bank_phone);
		
		// Loads the bank logo from its URL asynchronously with the shared display options and no
		// listener.
		ImageLoader.getInstance().displayImage(picUrl, bankIcon, DisplayHelper.imageOptions(), null);
		bankNameView.setText(bankName);
		bankNumberView.setText(bankNumber);
		userNameView.setText(userName);
		userPhoneView.setText(userPhone);
		initFvByIdClick(this, R.id.remove_bound);
	}
	
	/**
	 * First step of unbinding: the reply's data is combined with the stored "mypsw" to make the
	 * token.
	 */
	private void requestAccount() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("m_account", sp.getString("phone",	"")));
		
		request = new HttpRequest();
		request.setParams(param);
		request.setUrl(ApiUrls.GET_RAND);

		accountRequestTag = launchRequest(request, this);
	}
	
		/**
		 * Needs the token set by the GET_RAND reply, so it is called only from updateSuccessjson.
		 */
		private void requestUnbind(){
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m_token", token));
			params.add(new BasicNameValuePair("bank", bankNumber));
			request = new HttpRequest();
			request.setParams(params);
			request.setUrl(ApiUrls.UNBIND_BANK);
			
			unbindRequestTag = launchRequest(request, this);
		}
	
	@Override
	public void updateSuccessjson(String requestId, String json) {
		Log.i("------111---->>json>>", json);
		if(unbindRequestTag.equals(requestId)){
			String status = ResponseParser.getStatus(json, this);
			if("true".equals(status)){
				ToastUtil.show(this, "解除绑定成功");
				// The saved card fields are cleared only when the stored "bank_card" equals the
				// card just unbound; unbinding some other card leaves them unchanged.
				if(sp.getString("bank_card", "").equals(bankNumber)){
					SharedPreferences.Editor et = sp.edit();
					et.putString("bank_card", "");
					et.putString("m_bank_name", "");
					et.putString("m_user_name", "");
					et.putString("m_user_phone", "");
					et.commit();
				}
				// Result code 789 tells the caller that an unbind succeeded; on failure the screen
				// stays open.
				setResult(789, new Intent());
				finish();
			}else{
				ToastUtil.show(this, "解除绑定失败");
			}
		}else if(accountRequestTag.equals(requestId)){
			// Token is hash(stored "mypsw" + returned data), the same scheme as the recharge flow.
			String responseMess = ResponseParser.getData(json, this);
			token = HashUtil.hash(sp.getString("mypsw", "")
					+ responseMess);
			requestUnbind();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remove_bound:
			requestAccount();
			break;

		default:
			break;
		}
	}
}
