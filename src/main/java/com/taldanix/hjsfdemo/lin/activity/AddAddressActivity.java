/*
 * Collects a recipient name, phone, street address and a province/city/district chosen from a
 * bottom pop-up picker, then saves them in two network round trips. Confirming validates the input
 * and asks GET_TOKEN for a value tied to the stored phone. The reply is hashed with the stored
 * token key to form m_token, and only then is the address posted to ADD_ADDRESS. The two request
 * ids kept in fields let updateSuccessjson tell the replies apart, and on success the caller
 * receives ResultCodes.ADD_ADDRESS.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddAddressActivity extends PublicDisplayActivity implements
		OnClickListener {
	private EditText nameInput;
	private EditText phoneInput;
	private EditText addressInput;
	TextView areaView;

	/**
	 * Ids returned by launchRequest start as empty strings, so updateSuccessjson can compare them
	 * before either request has been launched.
	 */
	private String accountRequestId = "";
	private String addRequestId = "";
	private String token = "";

	private String name = "";
	private String phone = "";
	private String address = "";
	private String area = "";
	/**
	 * Set by the picker callback and null until it reports a choice; they are sent as m_province,
	 * m_city and m_area.
	 */
	String province;//省
	String city; // 城市
	String district; //区

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		initView();
	}

	private void initView() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "添加收货地址", null);
		nameInput = (EditText) initFvById(this, R.id.add_address_name_value);
		phoneInput = (EditText) initFvById(this, R.id.add_address_phone_value);
		// Prefills the phone with the value stored under "phone", the same value later sent as
		// m_account when asking for a token.
		phoneInput.setText(sp.getString("phone", ""));
		addressInput = (EditText) initFvById(this, R.id.add_address_address);
		areaView = (TextView) initFvById(this, R.id.add_address_area_value);
		areaView.setOnClickListener(this);
		initFvByIdClick(this, R.id.btn_add_address_ok);
	}

	/**
	 * 发送获取最新token的请求
	 */
	private void requestToken() {
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("m_account", sp.getString(
				"phone", "")));
		request = new HttpRequest();
		request.setParams(nameValuePairList);
		request.setUrl(ApiUrls.GET_TOKEN);
		accountRequestId = launchRequest(request, this);
	}

	/**
	 * 提交收货地址信息
	 */
	private void submitAddress() {
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("m_name", name));
		nameValuePairList.add(new BasicNameValuePair("m_phone", phone));
		nameValuePairList.add(new BasicNameValuePair("m_address", address));
		nameValuePairList.add(new BasicNameValuePair("m_province", province));
		nameValuePairList.add(new BasicNameValuePair("m_city", city));
		nameValuePairList.add(new BasicNameValuePair("m_area", district));
		nameValuePairList.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(nameValuePairList);
		request.setUrl(ApiUrls.ADD_ADDRESS);
		addRequestId = launchRequest(request, this);
	}

	/**
	 * 判断输入的内容是否为空,或者是不满足验证要求 满足则请求token
	 */
	private void checkInput() {
		name = nameInput.getText().toString();
		phone = phoneInput.getText().toString();
		address = addressInput.getText().toString();
		area = areaView.getText().toString();
		// The phone format is checked before emptiness, so a phone rejected by
		// HashUtil.isPhoneNumber reports the format message even when other fields are blank.
		if (!HashUtil.isPhoneNumber(phone)) {
			ToastUtil.show(AddAddressActivity.this, "请输入正确的手机号码~");
		} else if ((phone.length() != 0) & (name.length() != 0)
				& (address.length() != 0) & (area.length() != 0)) {
			// All four fields must be non-empty, and the & operators evaluate every length test;
			// only then does the token request start, with the address posted from its reply.
			requestToken();
		} else
			ToastUtil.show(AddAddressActivity.this, "内容不能为空咯~");
	}

	/**
	 * 处理返回结果
	 */
	@Override
	public void updateSuccessjson(String requestId, String requestJson) {
		Log.i("--添加收货地址返回数据->>json>>", requestJson);
		// Token reply: the stored token key K and returned data D are joined as K+D and hashed,
		// then the address is submitted with the fields captured by checkInput.
		if (accountRequestId.equals(requestId)) {
			String data = ResponseParser.getData(requestJson, this);
			token = HashUtil.hash(sp.getString(PrefKeys.TOKEN_KEY, "") + data);
			submitAddress();
		} else if (addRequestId.equals(requestId)) {
			String isSuccess = ResponseParser.getSuccess(requestJson, this);
			String message = ResponseParser.getMessage(requestJson, this);
			// Success means the literal "true"; the caller gets ResultCodes.ADD_ADDRESS with an
			// empty intent, and the server's message is toasted after finish().
			if (isSuccess.equals("true")) {
				Intent intent = new Intent();
				setResult(ResultCodes.ADD_ADDRESS, intent);
				finish();
				ToastUtil.show(AddAddressActivity.this, message);
			} else {
				// This exact server message is replaced by a prompt to log in; any other failure
				// message is shown as given.
				if(message.equals("token不存在！")) 
					ToastUtil.show(AddAddressActivity.this, "书友尚未登录,请先登录~");
				else
				ToastUtil.show(AddAddressActivity.this, message);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_address_area_value:
			final AddressPickerDialog addressPicker = new AddressPickerDialog(this);
			// The picker opens on a preset province, city and district and is anchored to the area
			// view at the bottom of the screen.
			addressPicker.setDefaultAddress("广东","广州","天河区");
			// 从底部弹出地址选择框
			addressPicker.showAtLocation(areaView,Gravity.BOTTOM,0, 0);
			addressPicker.setOnAddressPickedListener(new AddressPickerDialog.OnAddressPickedListener() {
				@Override
				public void onAddressPicked(String proone,String provincecode,String citytwo, String citycode,
						String distreethree, String districode) {
					AddAddressActivity.this.province=proone;
					AddAddressActivity.this.city=citytwo;
					AddAddressActivity.this.district=distreethree;
					// The three names are joined without separators, so the defaults would read
					// 广东广州天河区; the codes passed alongside are not kept.
					areaView.setText(proone+citytwo+distreethree);
				}
			});
			break;
		case R.id.btn_add_address_ok: // 添加邮寄地址中的确认按钮，确认后会检测内容，成功则把内容提交
			checkInput();
			break;
		}
	}
}
