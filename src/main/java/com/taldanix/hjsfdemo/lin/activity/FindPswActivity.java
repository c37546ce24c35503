/*
 * Resets a forgotten password with a code sent by SMS. The send-code button checks the phone
 * number, starts the countdown, registers a receiver for incoming SMS and requests a code. The
 * done button reads all four fields and, if none is empty, posts LoginRunnable to the UI thread.
 * encodePassword turns the new password into a digit string keyed by the code, and resetPassword
 * sends that with the phone and code. The reset reply's message is shown in a dialog, while the
 * send-code reply is only toasted.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.iphoneDialog.IphoneDialog;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FindPswActivity extends PublicDisplayActivity implements
		View.OnClickListener {

	private SmsCountDownTimer countDownTimer;
	Button sendCodeButton;
	private Button doneButton;
	private IntentFilter smsFilter;
	private BroadcastReceiver smsReceiver;
	EditText newPswEdit;
	private EditText phoneEdit;
	EditText codeEdit;
	EditText confirmPswEdit;
	private EditText hiddenEdit;
	String phone = "";
	private String code = "";

	String newPsw = "";
	String confirmPsw = "";
	private String encryptedPsw = "";
	private String key = "";
	private String checkRequestId = "";
	private String resetRequestId = "";
	private String message = "";
	String status = "";
	private String encodedPsw = "";
	String tempCode = "";

	Handler handler;
	/**
	 * Matches a run of exactly four digits with no digit directly before or after it, so "1234"
	 * inside "12345" does not match.
	 */
	private String codePattern = "(?<!\\d)\\d{4}(?!\\d)";
	// 头部
	private TextView titleText;
	private ImageView backView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_psw);
		initViews();
	}

	private void initViews() {
		titleText = (TextView) initFvById(this, R.id.text_title);
		titleText.setText("找回密码");
		backView = (ImageView) initFvByIdClick(this, R.id.btn_head);
		doneButton = (Button) initFvByIdClick(this, R.id.button_done);
		doneButton.setText("完成");
		sendCodeButton = (Button) initFvByIdClick(this, R.id.button_send_code);
		phoneEdit = (EditText) initFvById(this, R.id.edit_phone);
		codeEdit = (EditText) initFvById(this, R.id.edit_verify_code);
		newPswEdit = (EditText) initFvById(this, R.id.edit_new_psw);
		confirmPswEdit = (EditText) initFvById(this, R.id.edit_confirm_psw);
		hiddenEdit = (EditText) initFvById(this, R.id.edit_hidden);
		hiddenEdit.setVisibility(View.GONE);
		setHint2(R.id.edit_phone, "请输入手机号码");
		setHint2(R.id.edit_verify_code, "请输入手机动态码");
		setHint2(R.id.edit_new_psw, "请输入新密码");
		setHint2(R.id.edit_confirm_psw, "确认新密码");
		// Created once with 60000 and 1000 and reused by every send-code tap.
		countDownTimer = new SmsCountDownTimer(this, 60000, 1000);
	}

	private void readInputs() {

		// Concatenating with "" turns the Editable into a String.
		phone = phoneEdit.getText() + "";

		code = codeEdit.getText() + "";
		newPsw = newPswEdit.getText().toString() + "";
		confirmPsw = confirmPswEdit.getText().toString() + "";

	}// readInputs

	/**
	 * Precondition: code must be four digits, so that repeating it eight times gives the 32 key
	 * characters the loop reads, each a digit for parseInt; the hash of newPsw must also have at
	 * least 32 bytes.
	 */
	final void encodePassword() {
		encryptedPsw = HashUtil.hash(newPsw);
		encodedPsw = "";
		key = code + code + code + code + code + code + code + code;
		byte[] pswBytes = encryptedPsw.getBytes();
		char[] keyValues = key.toCharArray();
		// Each step adds one key digit to one byte of the hash string and pads the sum to three
		// characters, so a 32-byte ASCII hash yields 96 digits: byte 97 with key digit 5 gives
		// "102", byte 51 with digit 2 gives "053".
		for (int i = 0; i < 32; i++) {
			String num = "" + keyValues[i];
			int int_key = Integer.parseInt(num);
			int temp = (pswBytes[i] + int_key);
			String res = String.valueOf(temp);
			if (res.length() == 1) {
				res = "00" + res;
			} else if (res.length() == 2) {
				res = "0" + res;
			}
			encodedPsw += res;
		}// for
	}// encodePassword

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_send_code:
			
			if (!isPhoneValid(phoneEdit.getText().toString())) {
				ToastUtil.show(this, "请输入正确的手机号码");
				return;
			}

			// Each tap starts the countdown and creates a new SmsHandler and a new receiver before
			// sending the request.
			countDownTimer.start();
			codeEdit = (EditText) initFvById(this, R.id.edit_verify_code);
			handler = new SmsHandler(this);
			registerSmsReceiver();
			requestSmsCode();
			break;
		case R.id.button_done:
			readInputs();
			// Proceeds only when phone, code and both password fields are all non-empty; this
			// method does not compare the two passwords.
			if ((StringUtil.isNotEmpty(phone))
					& (StringUtil.isNotEmpty(code))
					& (StringUtil.isNotEmpty(newPsw))
					& (StringUtil.isNotEmpty(confirmPsw))) {
				runOnUiThread(new LoginRunnable(this));
			} else {
				ToastUtil.show(this, "内容不能为空，请完善~");
				return;
			}
			break;
		case R.id.btn_head:
			finish();
			break;
		}
	}// onClick

	private void requestSmsCode() {
		phone = phoneEdit.getText().toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m_phone", phone));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.SEND_CODE);
		checkRequestId = launchRequest(request, this);
	}

	/**
	 * Sends encodedPsw, which stays empty until encodePassword has run, so that call must come
	 * first.
	 */
	final void resetPassword() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m_account", phone));
		params.add(new BasicNameValuePair("m_password", encodedPsw));
		params.add(new BasicNameValuePair("m_code", code));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.RESET_PASSWORD);
		resetRequestId = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String tag, String json) {
		Log.i("------111---->>json>>", json);
		if (checkRequestId.equals(tag)) {
			String msg = ResponseParser.getMessage(json, this);
			ToastUtil.show(this, msg);
		} else if (resetRequestId.equals(tag)) {
			try {
				JSONObject jsObj = new JSONObject(json);
				status = jsObj.getString("status");
				message = jsObj.getString("message");
			} catch (Exception e) {
				e.printStackTrace();
			}
			final IphoneDialog dialog = new IphoneDialog(this);
			dialog.setTitleText("温馨提示");
			dialog.setMessageText(message);
			// 设置按钮监听
			dialog.setPositiveButton("是", new ExitDialogListener(this));
			dialog.show();
		}
	}

	/**
	 * Accepts exactly 11 digits whose first two are 13, 15, 17 or 18; a number starting 14, or one
	 * with only 10 digits, fails because matches() requires the whole string to fit.
	 */
	public static boolean isPhoneValid(String phone) {
		String str = "^(13|15|17|18)\\d{9}$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	private void setHint2(int id, String strhint) {
		SpannableString ss = new SpannableString(strhint);
		// Passing true makes 14 a size in density-independent pixels, so the hint keeps the same
		// physical size across screens.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		EditText edit = (EditText) findViewById(id);
		edit.setHint(new SpannedString(ss));
	}

	private void registerSmsReceiver() {
		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Integer.MAX_VALUE places this receiver ahead of lower-priority receivers of the same
		// ordered SMS broadcast.
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new SmsReceiver(this);
		this.registerSmsCodeReceiver(smsReceiver, smsFilter);
	}// registerSmsReceiver

	/**
	 * Returns the first four-digit code found, or null when msg is null or empty or holds no such
	 * code.
	 */
	final String extractVerifyCode(String msg) {
		String ret = null;
		if (!TextUtils.isEmpty(msg)) {
			Pattern p = Pattern.compile(codePattern);
			Matcher m = p.matcher(msg);
			if (m.find()) {
				ret = m.group();
			}
		}
		return ret;
	}// extractVerifyCode

}
