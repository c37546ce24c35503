/*
 * Collects a pickup address for the books forwarded as parallel ISBN, count and marker lists, and
 * submits it in two chained requests. submitForm checks the four fields and then asks for a login.
 * updateSuccessjson matches each response to the id that launchRequest returned. The login
 * response's token is joined to the stored user key and hashed, and the result is sent as m_token
 * with the form and every book in the drop-receive request. That response is cached, then it
 * either opens SendBookSucceedActivity or shows the server's message.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.http.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;
import com.taldanix.hjsfdemo.lin.wheelview.popup.RegionPicker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 上门收书activity
 */
public class DropReceiveActivity extends PublicDisplayActivity implements
		View.OnClickListener
{

	private String donateType = "";

	EditText areaEdit;
	private EditText siteEdit;
	private EditText nameEdit;
	private EditText phoneEdit;
	private String area = "";
	private String site = "";
	private String name = "";
	private String phone = "";
	// 请求标识
	private String loginRequestId = "";
	private String sendRequestId = "";

	// 请求参数
	private String token = "";
	private ArrayList<String> isbnList;
	private ArrayList<Integer> countList;
	private ArrayList<String> sendDonationList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drop_receive);

		MyApplication.getInstance().addActivity(this);

		initViews();
	}

	private void initViews()
	{
		DisplayHelper.init(this);
		// 自定义头部
		addAectionhead(this, "返回", "上门收书", null);

		Intent intent = getIntent();
		isbnList = intent.getStringArrayListExtra("isbnlist");
		countList = intent.getIntegerArrayListExtra("countlist");
		sendDonationList = intent.getStringArrayListExtra("send_donationlist");
		donateType = intent.getStringExtra("捐寄");
		areaEdit = (EditText)initFvByIdClick(this, R.id.edit_region);// 所在地区
		siteEdit = (EditText)initFvByIdClick(this, R.id.edit_site);// 具体地址
		nameEdit = (EditText)initFvByIdClick(this, R.id.edit_name);// 收货人
		phoneEdit = (EditText)initFvByIdClick(this, R.id.edit_phone);// 手机号
		initFvByIdClick(this, R.id.submit);
	}

	private void submitForm()
	{
		area = areaEdit.getText().toString();
		site = siteEdit.getText().toString();
		name = nameEdit.getText().toString();
		phone = phoneEdit.getText().toString();
		// The non-short-circuit | checks all four fields, with the same result as ||; any empty
		// field blocks submission.
		boolean invalid = TextUtils.isEmpty(area) | TextUtils.isEmpty(site)
				| TextUtils.isEmpty(name) | TextUtils.isEmpty(phone);
		if (invalid)
		{
			ToastUtil.show(DropReceiveActivity.this, "内容不能为空，请完善~");
		}
		else if (!HashUtil.isPhoneNumber(phone))
		{
			ToastUtil.show(DropReceiveActivity.this, "请输入正确的手机号码~");
		}
		else
		{
			// Login comes first because the submission needs the token that its response supplies.
			requestLogin();
		}
	}

	/**
	 * 登录接口
	 */
	private void requestLogin()
	{
		// The account sent is the phone stored in sp under "phone", not the number typed into the
		// form; it is an empty string if nothing is stored.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// 参数
		params.add(new BasicNameValuePair("m_account", sp.getString("phone",
				"")));
		// 网络请求
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.LOGIN);
		// The id is kept so updateSuccessjson can tell the login response from the submission
		// response.
		loginRequestId = launchRequest(request, this);
	}

	/**
	 * 上门收书接口
	 */
	private void submitDonation()
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// 设置参数
		params.add(new BasicNameValuePair("m_token", token));
		params.add(new BasicNameValuePair("m_city", area));
		params.add(new BasicNameValuePair("m_site", site));
		params.add(new BasicNameValuePair("m_name", name));
		params.add(new BasicNameValuePair("m_phone", phone));
		// Each book i becomes indexed fields, e.g. isbnList [A, B] with countList [1, 2] gives
		// m_isbn[0]=A, m_count[0]=1, m_isbn[1]=B, m_count[1]=2. countList and sendDonationList
		// need at least isbnList.size() entries.
		for (int i = 0; i < isbnList.size(); i++)
		{
			// Prefixing "" converts each element, including the Integer counts, to a string.
			params.add(new BasicNameValuePair("m_isbn[" + i + "]", ""
					+ isbnList.get(i)));
			params.add(new BasicNameValuePair("m_count[" + i + "]", ""
					+ countList.get(i)));
			params.add(new BasicNameValuePair("m_send_donation[" + i + "]", ""
					+ sendDonationList.get(i)));
		}
		// 网络请求
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.DROP_RECEIVE);
		sendRequestId = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String reqId, String jsonString)
	{
		Log.i("--上门收书返回的数据->>json>>", jsonString);
		// Both ids start as empty strings, and a reqId matching neither is ignored.
		if (loginRequestId.equals(reqId))
		{
			String mToken = ResponseParser.parseToken(jsonString, this);
			// The user key defaults to an empty string, in which case the hash covers only the
			// server token.
			token = HashUtil.hash(sp.getString(PrefKeys.USER_KEY, "") + mToken);
			// The submission is launched only here, after the login response has produced the
			// token.
			submitDonation();
		}
		else if (sendRequestId.equals(reqId))
		{
			handleResult(jsonString);
		}
	}

	/**
	 * 处理结果
	 */
	private void handleResult(String jsonString)
	{
		// 解析返回的参数
		String mResult = ResponseParser.parseResult(jsonString, this);
		String mMessage = ResponseParser.parseMessage(jsonString, this);
		// Any non-empty response is cached, whether the result is true or not, and it replaces the
		// previous value stored under the same key.
		if (StringUtil.isNotEmpty(jsonString))
		{
			SharedPreferences cacheSp = this.getSharedPreferences(
					PrefKeys.RESPONSE_CACHE, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = cacheSp.edit();
			edit.putString(PrefKeys.RESPONSE_CACHE, jsonString);
			edit.commit();
		}
		// Success is only the literal string "true"; any other value shows the server's message
		// instead.
		if (mResult.equals("true"))
		{
			Intent intent = new Intent(DropReceiveActivity.this,
					SendBookSucceedActivity.class);
			// Tells the success screen which flow completed; the "捐寄" flag from the incoming
			// Intent is passed along.
			intent.putExtra("success", "上门收书");
			intent.putExtra("捐寄", donateType);
			startActivity(intent);
		}
		else
		{
			ToastUtil.show(DropReceiveActivity.this, mMessage);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.edit_region :// 设置所在地区
				RegionPicker regionPicker = new RegionPicker(this);
				// The picker is shown anchored to the bottom of the window, and its selection
				// listener is attached after it appears.
				regionPicker.showAtLocation(areaEdit, Gravity.BOTTOM, 0, 0);
				regionPicker.setOnRegionSelectedListener(new DropReceiveRegionListener(this));
				break;
			case R.id.submit :// 提交
				submitForm();

				break;
			default :
				break;
		}
	}

}
