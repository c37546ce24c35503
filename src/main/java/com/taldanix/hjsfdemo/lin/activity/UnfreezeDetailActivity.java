/*
 * Shows the details of a deposit unfreeze identified by the "code" extra. The amount from the
 * "money" extra is shown at once. The rest is fetched with the challenge-then-request pattern: the
 * challenge data is hashed with the value stored under "mypsw" into token, and requestUnfreeze
 * sends that token with the code. updateSuccessjson tells the two replies apart by their
 * launchRequest tags and fills in the book name, points and date from the reply's "data" object.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.lin.R;
import com.taldanix.hjsfdemo.lin.config.ApiUrls;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 解冻详情
 */
public class UnfreezeDetailActivity extends PublicDisplayActivity implements OnClickListener {

	private TextView moneyView, nameView, pointsView, dateView;

	private String code = "", money = "";
	private String authRequestTag = "";
	/** 解冻详情 */
	private String unfreezeRequestTag = "";
	/** 请求token */
	private String token = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unfreezedetail);
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		money = intent.getStringExtra("money");
		// initViews runs after the extras are read, because it writes money into moneyView.
		initViews();
		requestAuthChallenge();
	}

	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "押金解冻",null);
		moneyView = (TextView) initFvById(this, R.id.activity_unfreezeDetail_money);
		moneyView.setText(money);
		nameView = (TextView) initFvById(this, R.id.activity_unfreezeDetail_bookname);
		pointsView = (TextView) initFvById(this, R.id.activity_unfreezeDetail_points);
		dateView = (TextView) initFvById(this, R.id.activity_unfreezeDetail_date);
	}

	private void requestAuthChallenge() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(nvps);
		request.setUrl(ApiUrls.AUTH_CHALLENGE);
		authRequestTag = launchRequest(request, this);
	}

	private void requestUnfreeze() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("m_token", token));
		nvps.add(new BasicNameValuePair("code", code));
		request = new HttpRequest();
		request.setParams(nvps);
		request.setUrl(ApiUrls.UNFREEZE_DETAIL);
		unfreezeRequestTag = launchRequest(request, this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void updateSuccessjson(String tag, String json) {
		Log.i("------111---->>json>>", json);
		if (unfreezeRequestTag.equals(tag)) {
			try {
				// org.json's getJSONObject and getString throw JSONException when "data" or a key
				// is missing, and the catch below turns that into a "获取解冻详情失败" toast. All three
				// values are read before any view is set, so a missing key leaves the views
				// unchanged.
				JSONObject jsonObject = new JSONObject(json).getJSONObject("data");

				String m_datetime = jsonObject.getString("m_datetime");
				String m_value = jsonObject.getString("m_value");
				String m_name = jsonObject.getString("m_name");

				nameView.setText(m_name);
				// Points are shown as a deduction: an m_value of "20" becomes "-20积分".
				pointsView.setText("-" + m_value + "积分");
				dateView.setText(m_datetime);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "获取解冻详情失败", Toast.LENGTH_SHORT).show();
			}
		} else if (authRequestTag.equals(tag)) {
			// The challenge data, appended to the value stored under "mypsw", is hashed into the
			// token, and the unfreeze request then sends it with the code.
			String respCode = ResponseParser.getData(json, this);
			token = HashUtil.hash(sp.getString("mypsw", "") + respCode);
			requestUnfreeze();
		}
	}
}
