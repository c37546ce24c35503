/*
 * Registers new accounts and signs in existing ones. The send-code button checks the phone, starts
 * codeTimer, registers an SMS receiver and requests a code. The register button validates the form
 * and hands off to RegisterRunnable. registerAccount sends the hashedPassword that
 * buildHashedPassword derives from the password and SMS code; loginRequest sends a salted double
 * hash with its salt. updateSuccessjson routes each reply by the id saved at launch. A successful
 * login stores the session and sign-in data in preferences and then opens MainActivity.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.network.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.constants.HJApiUrls;
import com.taldanix.hjsfdemo.lin.constants.PrefKeys;
import com.taldanix.hjsfdemo.lin.data.UserSession;
import com.taldanix.hjsfdemo.lin.iphoneDialog.IphoneDialog;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 页面名称：登录/注册
 * 
 */
public class LoginActivity extends PublicDisplayActivity implements OnClickListener{
	Button sendCodeButton;
	private EditText phoneInput;
	EditText codeInput, passwordInput, confirmPasswordInput,
			referrerInput;
	private Button  registerButton;
	private TextView switchLabel;
	String phone="", pendingText = "", password="", confirmPassword="", referrer="";
	private String code="", encryptedPassword = "", passwordSeed = "",hashedPassword = ""
			,deviceId = "";
	private String phoneRequestId = "", registerRequestId = "", loginRequestId = ""; 
	Handler codeHandler;
	private BroadcastReceiver smsReceiver;
	/**
	 * Matches a run of exactly four digits with no digit directly before or after it.
	 */
	private String smsCodePattern = "(?<!\\d)\\d{4}(?!\\d)";
	private IntentFilter smsFilter;
	/**
	 * Salt for the login hash, drawn from 0 to 9999 by generateRandom and sent as m_rand.
	 */
	private int randomSalt = 0;
	private SmsCountDownTimer codeTimer;
	String status = "";
	private String message = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lin_activity_login);
		MyApplication.getInstance().addActivity(this);
		initViews();
	}
	@Override
	protected void onStart() {
		super.onStart();
		deviceId = sp.getString(PrefKeys.DEVICE_ID, "");
		if(StringUtil.isEmpty(deviceId)){
			// Falls back to the JPush registration ID when no device id is stored; the fallback is
			// not written back to preferences.
			deviceId = JPushInterface.getRegistrationID(this);
		}
	}

	private void initViews(){
		switchLabel = (TextView) initFvById(this, R.id.tv_login_switch);
		switchLabel.setText("新用户注册");
		initFvByIdClick(this, R.id.ll_b_top_left);
		registerButton = (Button) initFvByIdClick(this, R.id.iv_completion_back);
		registerButton.setText("注册");
		sendCodeButton = (Button) initFvByIdClick(this, R.id.btn_register_sms_code);
		phoneInput = (EditText) initFvById(this, R.id.et_register_phone_number);
		codeInput = (EditText) initFvById(this, R.id.et_register_sms_code);
		passwordInput = (EditText) initFvById(this, R.id.et_register_password);
		confirmPasswordInput = (EditText) initFvById(this,
				R.id.et_register_confirm_password);
		referrerInput = (EditText) initFvById(this, R.id.et_register_referrer);
		setHintText(R.id.et_register_phone_number, "请输入手机号码");
		setHintText(R.id.et_register_sms_code, "请输入手机动态码");
		setHintText(R.id.et_register_password, "请输入登录密码");
		setHintText(R.id.et_register_confirm_password, "确认登录密码");
		setHintText(R.id.et_register_referrer, "请填写推荐人的手机号码（选填）");
		// 60000 ms in total with 1000 ms steps; started on each valid send-code click.
		codeTimer = new SmsCountDownTimer(this, 60*1000, 1000);
	}

	private void collectInputs() {
		// Appending "" turns each Editable into a String; the fields are read again on every
		// register click.
		phone = phoneInput.getText() + "";
		code = codeInput.getText() + "";
		password = "" + passwordInput.getText().toString();
		confirmPassword = confirmPasswordInput.getText().toString() + "";
		referrer = "" + referrerInput.getText().toString();
	}

	/**
	 * 处理密码
	 */
	final void buildHashedPassword() {
		// 第一次加密
		encryptedPassword = HashUtil.encrypt(password);
		hashedPassword = "";
		// The loop below needs 32 digit characters here, so code must be four digits and
		// encryptedPassword at least 32 bytes long. With code "1234", the seed is "1234" repeated
		// eight times.
		passwordSeed = code + code + code + code + code + code + code + code;
		byte[] passwordValues = encryptedPassword.getBytes();
		char[] seedValues = passwordSeed.toCharArray();
		// 每位字节加上验证码对应数字，补足为3位后拼接
		for (int i = 0; i < 32; i++) {
			// Each unit is the byte value plus the seed digit, left-padded to three characters:
			// byte 97 plus digit 5 gives "102", and byte 50 plus digit 3 gives "53", padded to
			// "053". For sums from 0 to 999, the result is 96 characters.
			String hashUnit = passwordValues[i] + Integer.parseInt("" + seedValues[i]) + "";
			if (hashUnit.length() == 1) {
				hashUnit = "00" + hashUnit;
			} else if (hashUnit.length() == 2) {
				hashUnit = "0" + hashUnit;
			}
			hashedPassword += hashUnit;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.ll_b_top_left:
			finish();
			break;
		case R.id.btn_register_sms_code:
			// 获取发送验证码
			if (HashUtil.isPhoneNumber(phoneInput.getText()
					.toString())) {
				// The countdown starts as soon as the phone passes the check, before any reply to
				// the code request.
				codeTimer.start();
				codeInput = (EditText) initFvById(LoginActivity.this,
						R.id.et_register_sms_code);
				codeHandler = new SmsCodeHandler(this);
				// The receiver is registered before the request goes out, so an SMS arriving right
				// after it can already be caught.
				registerSmsReceiver();
				requestSmsCode();
			} else {
				ToastUtil.show(LoginActivity.this, "请输入正确的手机号码");
			}
			break;
		case R.id.iv_completion_back:
			// 注册
			collectInputs();
			// The checks run in order: code length, password length, then non-empty phone, code,
			// password and confirmation. The single & evaluates every isNotEmpty call. The
			// referrer is optional and not checked.
			if (code.length() != 4) {
				ToastUtil.show(this, "验证码为4位");
			} else if (password.length() < 6) {
				ToastUtil.show(this, "密码不能少于6位");
			}else if(StringUtil.isNotEmpty(phone)
					& StringUtil.isNotEmpty(code)
					& StringUtil.isNotEmpty(password)
					& StringUtil.isNotEmpty(confirmPassword)
					){
				runOnUiThread(new RegisterRunnable(this));
			}else {
				ToastUtil.show(this, "请将内容填写完整！");
			}
			break;
		default:
			break;
		}
	}
	
	private void requestSmsCode() {
		// The phone is read again here because the send-code click can come before collectInputs
		// has run.
		phone = phoneInput.getText().toString();

		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("m_phone", phone));

		request = new HttpRequest();
		request.setParams(form);
		request.setUrl(HJApiUrls.SEND_SMS_CODE);
		phoneRequestId = launchRequest(request, LoginActivity.this);
	}
	
	/*
	 * 请求注册接口
	 */
	final void registerAccount() {
		List<NameValuePair> form = new ArrayList<NameValuePair>();

		form.add(new BasicNameValuePair("m_account", phone));
		// Sends whatever hashedPassword currently holds, so buildHashedPassword has to run with
		// the current code first; the referrer's phone goes under m_phone.
		form.add(new BasicNameValuePair("m_password", hashedPassword));
		form.add(new BasicNameValuePair("m_phone", referrer));
		form.add(new BasicNameValuePair("m_code", code));

		request = new HttpRequest();
		request.setParams(form);
		request.setUrl(HJApiUrls.REGISTER);
		registerRequestId = launchRequest(request, LoginActivity.this);
	}

	final void loginRequest() {
		String encrypted =  HashUtil.encrypt(password);
		// For password P and a salt such as 4821, the sent value is encrypt(encrypt(P) + "4821"),
		// and 4821 goes as m_rand. A fresh salt is drawn on every call.
		randomSalt = generateRandom();
		hashedPassword = HashUtil.encrypt(encrypted+randomSalt);
		
		List<NameValuePair> forms = new ArrayList<NameValuePair>();
		forms.add(new BasicNameValuePair("m_account", phone));
		forms.add(new BasicNameValuePair("m_password", hashedPassword));
		forms.add(new BasicNameValuePair("m_rand", randomSalt+""));
		forms.add(new BasicNameValuePair("m_device_id", deviceId));
 
		request = new HttpRequest();
 		request.setParams(forms);
		request.setUrl(HJApiUrls.LOGIN);
		loginRequestId = launchRequest(request, LoginActivity.this);
	}

	@Override
	public void updateSuccessjson(String whichRequest, String json) {
		Log.i("------111---->>json>>", whichRequest);
		// An SMS-code reply only shows the server's message as a toast.
		if (phoneRequestId.equals(whichRequest)) {
			String msg = ResponseParser.getMessage(json, LoginActivity.this);
			ToastUtil.show(this, msg);
		} else if (registerRequestId.equals(whichRequest)) {
			showServerMessage(json);
		} else if (loginRequestId.equals(whichRequest)) {
			handleLoginResult(json);
		}
	}
	
	private void showServerMessage(String json){
		try {
			JSONObject object = new JSONObject(json);
			// If parsing fails, status and message keep their earlier values, which start empty,
			// and the dialog is still shown.
			status = object.getString("status");
			message = object.getString("message");
		} catch (Exception e) {
			e.printStackTrace();
		}
		IphoneDialog dialog = new IphoneDialog(this);
		dialog.setTitleText("温馨提示");
		dialog.setMessageText(message);
		dialog.setPositiveButton("是", new LoginErrorOkListener(LoginActivity.this));
		dialog.show();

	}

	private void handleLoginResult(String json){
		String result = ResponseParser.getStatus(json,
				LoginActivity.this);
		// A status other than "true" or "false" shows nothing.
		if (result.equals("true")) {
			// 存储登录信息
			UserSession session = new UserSession();
			session.save(sp, json);
			// 记录登录状态
			SharedPreferences.Editor editor = sp.edit();
			// The sign is the phone, then encrypt(encrypt(encrypt(password)) + keyNum), then
			// keyNum itself, with keyNum from 0 to 99. For keyNum 7, it ends in "7".
			int keyNum =  new SecureRandom().nextInt(100);
			String phoneSign = HashUtil.encrypt(password);
			phoneSign = phone+HashUtil.encrypt(HashUtil.encrypt(phoneSign) + keyNum)+keyNum;
			editor.putString(PrefKeys.LOGIN_SIGN, phoneSign);	//记录签名
			editor.putString("phone", phone);		//记录账号
			editor.putString("mypsw", HashUtil.encrypt(HashUtil.encrypt(password)));
			// Writing "no" here lets IncomeExpenseActivity skip forcing its empty image on open.
			editor.putString("exit", "no");
			editor.commit();
			ToastUtil.show(this, "登录成功~");
			// MainActivity receives the extra "首页" with value "我的". finish then removes this
			// screen, so Back does not return to it.
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("首页", "我的");
			startActivity(intent);
			finish();
		}else if(result.equals("false")){
			ToastUtil.show(this, "账号密码不正确!");
		}
	}

	/**
	 * 以14dp字号设置输入框的提示文字
	 * 
	 * @param viewId 输入框id
	 * @param hintText 提示文字
	 */
	private void setHintText(int viewId, String hintText) {
		SpannableString ss = new SpannableString(hintText);
		// true makes 14 a dip value, so the hint size scales with screen density.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
		ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		EditText et = (EditText) findViewById(viewId);
		et.setHint(new SpannedString(ss));
	}

	private int generateRandom(){
		// Returns a value from 0 to 9999 inclusive.
		return new SecureRandom().nextInt(10000);
	}
	
	// 手机短信广播接收器
	private void registerSmsReceiver() {
		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Integer.MAX_VALUE is the highest filter priority, placing this receiver ahead of
		// lower-priority receivers of the ordered SMS broadcast.
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new SmsReceiver(this);
		this.registerSmsCodeReceiver(smsReceiver, smsFilter);
	}

	final String extractCode(String text) {
		String code = null;
		if (!TextUtils.isEmpty(text)) {
			// Returns the first match only: "code 5821, valid 5 min" gives "5821", while "123456"
			// gives null because no isolated four-digit run exists. Empty or null text also gives
			// null.
			Pattern p = Pattern.compile(smsCodePattern);
			Matcher m = p.matcher(text);
			if (m.find()) {
				code = m.group();
			}
		}
		return code;
	}

}
