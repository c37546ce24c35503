/*
 * Shows the signed-in user's wallet: a balance, a points total and a love-point count fetched from
 * the server, plus three entries that open the recharge, withdrawal and transaction-record
 * screens. The token read from the "UserProfile" preferences in onCreate is used throughout:
 * networking sends it as the request parameter, and onClick checks it for each entry. Because
 * networking runs from onStart, the figures are requested again each time the screen becomes
 * visible. updateSuccessjson handles only the response whose task id matches the last request, and
 * then loadData writes the figures into the text views.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyWalletActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	private RelativeLayout wallet_rl_withdraw;// 提现
	private RelativeLayout wallet_rl_recharge;
	private RelativeLayout wallet_rl_record;
	private TextView tv_my_balance;
	private TextView tv_my_integral;
	private TextView tv_my_love_point;
	/**
	 * taskids holds the id returned by launchRequest for the wallet request, so the shared success
	 * callback can tell this response apart from others.
	 */
	private String taskids = "", taskid1 = "", taskid2 = "", taskid3 = "",
			tokens = "", m_token;
	/**
	 * These hold the last figures parsed from the server and are null until the first response
	 * arrives, so the views filled in initView start blank.
	 */
	private String m_money, m_integ, m_love_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "我的钱包", null);
		sp = getSharedPreferences("UserProfile", MODE_PRIVATE);
		// An empty string marks a user who is not signed in, and every later token check tests for
		// that empty value.
		m_token = sp.getString("m_token", "");
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs each time the activity starts, including when the user returns from a screen
		// opened by onClick, so the figures are fetched again.
		networking();
	}

	private void initView() {
		// The toast only warns: setup continues, so the screen still appears and the request in
		// onStart is still sent with an empty token.
		if (StringUtil.isEmpty(m_token)) {
			ToastText.ShowToastwithImage(MyWalletActivity.this, "书友尚未登录");
		}
		wallet_rl_withdraw = (RelativeLayout) findViewById(R.id.wallet_rl_withdraw);
		wallet_rl_withdraw.setOnClickListener(this);
		wallet_rl_recharge = (RelativeLayout) findViewById(R.id.wallet_rl_recharge);
		wallet_rl_recharge.setOnClickListener(this);
		wallet_rl_record = (RelativeLayout) findViewById(R.id.wallet_rl_record);
		wallet_rl_record.setOnClickListener(this);
		tv_my_balance = (TextView) findViewById(R.id.tv_my_wallet_balance);
		tv_my_balance.setText(m_money);
		tv_my_integral = (TextView) findViewById(R.id.tv_my_wallet_integral);
		tv_my_integral.setText(m_integ);
		tv_my_love_point = (TextView) findViewById(R.id.tv_my_wallet_love_point);
		tv_my_love_point.setText(m_love_value);

	}

	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.MYWALLETPATH);
		// This overwrites any earlier id, so a response to a previous request no longer matches in
		// updateSuccessjson.
		taskids = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		// 我的钱包
		Log.i("--我的钱包--", json);
		if ((taskids.equals(taskid))) {
			// The three key names are assigned to inherited fields on each matching response,
			// before jxjsonEntity parses the "obj" part of the reply.
			A = "m_money";
			B = "m_integ";
			C = "m_love_value";
			PublicNewEntity publicNewEntity = new PublicNewEntity();
			publicNewEntity = jxjsonEntity(publicNewEntity,
					json, "obj");
			loadData(publicNewEntity);
		}
	}

	private void loadData(PublicNewEntity publicNewEntity) {
		m_money = publicNewEntity.getA();
		m_integ = publicNewEntity.getB();
		m_love_value = publicNewEntity.getC();
		// Unit suffixes are added only here. A null value from the parse shows as the word null
		// before the unit, for example "null元".
		tv_my_balance.setText(m_money + "元");
		tv_my_integral.setText(m_integ + "积分");
		tv_my_love_point.setText(m_love_value + "爱心点");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_rl_recharge:
			// All three entries share the same guard: without a token a toast is shown and no
			// screen is opened.
			if (StringUtil.isEmpty(m_token)) {
				ToastText.ShowToastwithImage(MyWalletActivity.this, "登录后可充值");
			} else {
				Intent intent = new Intent(MyWalletActivity.this,
						RechargeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.wallet_rl_withdraw:
			if (StringUtil.isEmpty(m_token)) {
				ToastText.ShowToastwithImage(MyWalletActivity.this, "登录后可提现");
			} else {
				Intent intent = new Intent(MyWalletActivity.this,
						WithdrawActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.wallet_rl_record:
			if (StringUtil.isEmpty(m_token)) {
				ToastText.ShowToastwithImage(MyWalletActivity.this,
						"登录后查看交易明细");
			} else {
				Intent intent = new Intent(MyWalletActivity.this,
						TransactionRecordActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
