/*
 * Edits an existing delivery address and reports the change back to the screen that opened it. The
 * fields are pre-filled from Intent extras, and the region can be replaced with
 * AddressPickerDialog or with a result carrying ResultCodes.REGION_SELECTED. Saving validates the
 * input, then sends a login request whose token is joined to the stored user key and hashed. The
 * edit is then posted with the original address_id. On a true result the activity returns
 * ResultCodes.ADDRESS_EDITED and finishes, and the server's message is shown in either case.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.http.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;
import com.taldanix.hjsfdemo.lin.wheelview.popup.AddressPickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

public class EditAddressActivity extends PublicDisplayActivity implements
		View.OnClickListener
{

	/**
	 * Both ids start empty, so no response matches them until a request is launched.
	 */
	private String loginRequestId = "";
	private String submitRequestId = "";
	// 公共字符串
	private String token = "";
	private String name = "";
	private String phone = "";
	private String address = "";
	private String regionText = "";
	private String addressId = "";

	/**
	 * province, city and area are sent as separate fields, while the on-screen region text only
	 * joins them together.
	 */
	private String province;
	private String city;
	private String area;

	private EditText nameEdit, phoneEdit;
	private EditText addressEdit;
	TextView regionView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);

		initViews();
	}

	private void initViews()
	{
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "编辑收货地址", null);

		nameEdit = (EditText)initFvById(this, R.id.edit_name);
		phoneEdit = (EditText)initFvById(this, R.id.edit_phone);
		addressEdit = (EditText)initFvById(this, R.id.edit_address);

		regionView = (TextView)initFvById(this, R.id.edit_region);
		regionView.setOnClickListener(this);
		// 设置文字
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		address = intent.getStringExtra("address");
		name = intent.getStringExtra("name");
		province = intent.getStringExtra("province");
		city = intent.getStringExtra("city");
		area = intent.getStringExtra("area");
		addressId = intent.getStringExtra("address_id");
		nameEdit.setText(name);
		phoneEdit.setText(phone);
		addressEdit.setText(address);
		// The parts are joined with no separator, e.g. "广东", "深圳" and "福田区" display as "广东深圳福田区".
		regionView.setText(province + city + area);

		initFvByIdClick(this, R.id.save_address);
	}

	/**
	 * 登录接口
	 */
	private void requestLogin()
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// 参数
		params.add(new BasicNameValuePair("m_account", sp.getString("phone",
				"")));
		// 网络请求
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.LOGIN);
		loginRequestId = launchRequest(request, this);
	}

	/**
	 * 编辑收货地址
	 */
	private void submitAddress()
	{
		// Sends the fields last read in validateInput, plus the region parts from the intent,
		// picker or onActivityResult; regionText itself is not sent.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// 设置参数
		params.add(new BasicNameValuePair("m_name", name));
		params.add(new BasicNameValuePair("m_phone", phone));
		params.add(new BasicNameValuePair("m_address", address));
		params.add(new BasicNameValuePair("m_province", province));
		params.add(new BasicNameValuePair("m_city", city));
		params.add(new BasicNameValuePair("m_area", area));
		params.add(new BasicNameValuePair("m_token", token));
		// addressId comes unchanged from the incoming Intent and marks which stored address is
		// being replaced.
		params.add(new BasicNameValuePair("m_address_id", addressId));
		// 网络请求
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.EDIT_ADDRESS);
		submitRequestId = launchRequest(request, this);
	}

	/**
	 * 检测输入内容
	 */
	private void validateInput()
	{
		name = nameEdit.getText().toString();
		phone = phoneEdit.getText().toString();
		address = addressEdit.getText().toString();
		regionText = regionView.getText().toString();
		// The phone format is checked before emptiness, so an empty phone gets the phone-number
		// message rather than the empty-content one.
		if (!isValidPhone(phone))
		{
			ToastUtil.show(this, "请输入正确的手机号码~");
		}
		else
		{
			boolean invalid = TextUtils.isEmpty(name)
					| TextUtils.isEmpty(phone) | TextUtils.isEmpty(address)
					| TextUtils.isEmpty(regionText);
			if (!invalid)
			{
				requestLogin();
			}
			else
			{
				ToastUtil.show(this, "内容不能为空~");
			}
		}
	}

	/**
	 * 验证手机号码
	 */
	public static boolean isValidPhone(String phone)
	{
		// Matches exactly 11 digits starting 13, 15, 17 or 18: "13800000000" passes, while
		// "14800000000" and the 10-digit "1380000000" fail.
		Pattern pattern = Pattern.compile("^(13|15|17|18)\\d{9}$");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	@Override
	public void updateSuccessjson(String reqId, String jsonString)
	{
		Log.i("--编辑收货地址返回数据->>json>>", jsonString);
		if (loginRequestId.equals(reqId))
		{
			String mToken = ResponseParser.parseToken(jsonString, this);
			// Same token derivation as the other screens: hash of the stored user key concatenated
			// with the login token.
			token = HashUtil.hash(sp.getString(PrefKeys.USER_KEY, "") + mToken);
			submitAddress();
		}
		else if (submitRequestId.equals(reqId))
		{
			String mResult = ResponseParser.parseResult(jsonString, this);
			String mMessage = ResponseParser.parseMessage(jsonString, this);
			// setResult runs before finish so the caller receives ADDRESS_EDITED; the toast below
			// runs on both success and failure.
			if (mResult.equals("true"))
			{
				Intent intent = new Intent();
				setResult(ResultCodes.ADDRESS_EDITED, intent);
				finish();
			}
			ToastUtil.show(this, mMessage);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.edit_region :
				AddressPickerDialog wheel = new AddressPickerDialog(this);
				// The picker opens on a fixed default region, not on the region currently shown.
				wheel.setDefaultAddress("广东", "深圳", "福田区");
				wheel.showAtLocation(regionView, Gravity.BOTTOM, 0, 0);
				wheel.setOnAddressSelectedListener(new EditAddressRegionListener(this));
				break;
			case R.id.save_address :// 保存地址
				validateInput();
				break;
			default :
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked; requestCode is ignored. data must be non-null and carry the
		// three keys read below.
		if (resultCode == ResultCodes.REGION_SELECTED)
		{
			Bundle extras = data.getExtras();
			province = extras.getString("Provice");
			city = extras.getString("City");
			area = extras.getString("District");
			regionView.setText(province + city + area);
		}
	}

}
