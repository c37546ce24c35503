/*
 * Signs up a new account from a phone number and password, together with a push device id. The
 * device id is read from preferences or from the push SDK in onStart. The register button checks
 * the inputs and then sends a salted hash of the password. A "true" key in the reply saves the
 * session and the credential values to preferences, then opens MainActivity and closes this
 * screen.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.http.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.data.UserSession;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册界面
 * 
 */

public class RegisterActivity extends PublicDisplayActivity implements
		View.OnClickListener {

	private EditText phoneInput;
	private EditText passwordInput;

	private String phone = "";
	private String password = "";
	private String registerRequestTag = "";
	private String encryptedPassword = "";
	/**
	 * Loaded in onStart from PrefKeys.DEVICE_ID, falling back to the push registration id;
	 * registration is refused while it is empty.
	 */
	private String deviceId;

	/**
	 * Random value from generateSalt, stored here so the same number is both mixed into the hash
	 * and sent as m_rand.
	 */
	private int salt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lin_activity_register);
		MyApplication.getInstance().addActivity(this);// 添加销毁数组
														// 开启优势界面全局销毁所有页面
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 获取推送后得到的设备id
		deviceId = sp.getString(PrefKeys.DEVICE_ID, "");
		if (StringUtil.isEmpty(deviceId)) {
			deviceId = JPushInterface.getRegistrationID(this);
		}
	}

	private void initViews() {
		phoneInput = (EditText) initFvById(this, R.id.phone_input);
		passwordInput = (EditText) initFvById(this, R.id.password_input_register);

		initFvByIdClick(this, R.id.txt_forget_pas);
		initFvByIdClick(this, R.id.txt_to_login);
		initFvByIdClick(this, R.id.btn_back);
		initFvByIdClick(this, R.id.btn_register);

		setHintSpan(R.id.phone_input, "请输入手机号码");
		setHintSpan(R.id.password_input_register, "请输入密码");

	}

	private void readInputs() {
		phone = phoneInput.getText().toString();
		password = passwordInput.getText().toString();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_register:
			readInputs();
			// Checks run in order: both fields filled, then phone format, then device id present;
			// each failure shows its own toast.
			if (StringUtil.isNotEmpty(phone) && StringUtil.isNotEmpty(password)) {
				readInputs();
				if (HashUtil.isPhoneNumber(phone)) {
					if (StringUtil.isNotEmpty(deviceId)) {
						requestRegister();
					} else {
						ToastUtil.show(this, "设备id为空");
					}
				} else {
					ToastUtil.show(this, "请输入正确的手机号码！");
				}
			} else {
				ToastUtil.show(this, "手机号码、密码不能为空！");
			}
			break;
		case R.id.txt_to_login:
			startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
			break;
		case R.id.txt_forget_pas:
			Intent intent = new Intent(this, FindPswActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void requestRegister() {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();

		// Double hashing: the password is hashed once, then hashed again with the salt appended.
		// For example, with salt 42 the value becomes hash(hash(password) + "42").
		String passwordHashTimes = HashUtil.hash(password);
		salt = generateSalt();
		encryptedPassword = HashUtil.hash(passwordHashTimes + salt);

		parms.add(new BasicNameValuePair("m_account", phone));
		parms.add(new BasicNameValuePair("m_password", encryptedPassword));
		// Sends the salt in plain form next to the salted hash.
		parms.add(new BasicNameValuePair("m_rand", "" + salt));
		parms.add(new BasicNameValuePair("m_device_id", deviceId));

		request = new HttpRequest();
		request.setParams(parms);
		request.setUrl(ApiUrls.REGISTER);// 根据服务器接口更改

		registerRequestTag = launchRequest(request, RegisterActivity.this);
	}

	@Override
	public void updateSuccessjson(String requestID, String json) {
		Log.i("--登录返回数据---->>json>>", requestID);
		if (registerRequestTag.equals(requestID)) {
			handleRegisterResponse(json);
		}
	}

	/**
	 * 本地处理返回值
	 * 
	 * @param json
	 */
	private void handleRegisterResponse(String json) {
		// Only "true" and "false" trigger a reaction; any other key leaves the screen unchanged.
		String key = ResponseParser.getKey(json, this);
		if (key.equals("true")) {
			// 登录成功操作方法StartActivity
			new UserSession()
			.save(sp, json);// 保存用户信息
			SharedPreferences.Editor editor = sp.edit();
			// rand is in 0–99; SAVE_DATA is the phone, then hash(hash(hash(password)) + rand),
			// then rand. For example, with rand 7 it ends in the hash followed by "7".
			int rand = new SecureRandom().nextInt(100);
			
			editor.putString(PrefKeys.SAVE_DATA, phone + HashUtil.hash(HashUtil.hash(HashUtil.hash(password))+rand)+rand);// 记录app的账号密码
			editor.putString(PrefKeys.PHONE, phone);
			// Stores the password hashed twice, not the salted value that was sent to the server.
			editor.putString(PrefKeys.PASSWORD, HashUtil.hash(HashUtil.hash(password)));
			editor.putString(PrefKeys.IS_LOGOUT, "no");//记录app是否是登出状态
			editor.commit();

			ToastUtil.show(this, "登录成功~");

			Intent in_main = new Intent(this, MainActivity.class);// 跳转MainActivity
			in_main.putExtra("首页", "我的");
			startActivity(in_main);
			finish();
		} else if (key.equals("false")) {
			ToastUtil.show(this, "账号密码不正确!");
		}
	}

	// 模拟placeholder
	private void setHintSpan(int rid, String hint) {
		SpannableString substr = new SpannableString(hint);
		substr.setSpan(new AbsoluteSizeSpan(14, true), 0, substr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		EditText tv = (EditText) findViewById(rid);
		tv.setHint(new SpannedString(substr));
	}

	private int generateSalt() {
		// Gives a value from 0 to 9999 inclusive.
		return new SecureRandom().nextInt(10000);
	}

}
