/*
 * Binds a phone number to the current account in two server steps: the user asks for an SMS code,
 * then submits the phone, the code and a new password. Asking for a code starts a 60-second
 * countdown on the button and registers a receiver that copies a four-digit code from incoming SMS
 * into the code field through a Handler. It also sends the phone with the encrypted push
 * registration ID. Submitting checks the inputs, mixes the MD5 of the password with the code and
 * posts the result with the stored token. Responses are told apart by the task ID kept from each
 * launch, and a code of "1" stores the phone and closes the screen.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.SpNameList;
import com.taldanix.hjsfdemo.publicclass.BookEncryption;
import com.taldanix.hjsfdemo.publicclass.MyPublicMethod;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;
import com.taldanix.hjsfdemo.tippop.iphoneDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 手机号绑定
 * 
 */
public class ThirdPartyBinding extends PublicDisplayActivity implements View.OnClickListener{
	private TextView title;
	private ImageView back;
	private Button get_dynamic,sure;
	private EditText  phone, dynamic_psw,new_psw,sure_psw;
	/**
	 * Snapshot of the form fields taken by GetEtText, plus the derived password parts, the two
	 * request task IDs and the binding response's code and message; all start as empty strings, so
	 * equals checks on them never meet null.
	 */
	private String s_phone="",s_dynamic_psw="",s_new_psw="",s_sure_psw="",md5_psw="",m_dynameic_psw="",taskid1="",taskid2="",message="",code="";
	/**
	 * Rebuilt by GetFinishPsw as 32 three-digit groups, 96 characters in all.
	 */
	private String finally_psw = "";		//最终传参密码
	private IntentFilter filter2;
	private Handler handler;
	private BroadcastReceiver smsReceiver;
	/**
	 * Last code pulled from an SMS; the receiver writes it and the Handler copies it into the code
	 * field.
	 */
	private String strContent = "";
	/**
	 * The lookarounds require exactly four digits with no digit next to them: "code 1234." yields
	 * 1234, while a run like 12345 yields no match.
	 */
	private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";// 短信验证的正则表达式
	/**
	 * Push registration ID, cached in preferences and sent encrypted with the code request.
	 */
	private String registration_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_party_binding);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this,"返回","手机号绑定", null);
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The cached ID is preferred; only when it is empty is it fetched from JPush and saved, so
		// later starts reuse it.
		registration_id = sp.getString(SpNameList.ANDROIDID, "");
		if(StringUtil.isEmpty(registration_id)){
			registration_id = JPushInterface.getRegistrationID(this);
			publicSp.saveData(SpNameList.ANDROIDID, ""+registration_id);
		}
	}
	
	private void initView() {
		sure = (Button) initFvByIdClick(this,
				R.id.findpsw_login_bt_sure);
		sure.setText("确认绑定");
		
		get_dynamic = (Button) initFvByIdClick(this,
				R.id.findpsw_login_bt_dynamicpsw);
		
		phone = (EditText) initFvById(this, R.id.findpsw_login_et_phone);
		dynamic_psw = (EditText) initFvById(this, R.id.findpsw_login_et_getdpsw);
		new_psw = (EditText) initFvById(this, R.id.findpsw_login_et_newpsw);
		sure_psw = (EditText) initFvById(this, R.id.findpsw_login_et_surepsw);
		
		initCustom(R.id.findpsw_login_et_phone, "请输入手机号码");
		initCustom(R.id.findpsw_login_et_getdpsw,"请输入手机动态码");
		initCustom(R.id.findpsw_login_et_newpsw,"请输入6-16位新密码");
		initCustom(R.id.findpsw_login_et_surepsw, "请再次输入6-16位新密码");
		
		phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Warns once the number passes 11 characters but does not cut it; the submit path
				// still rejects anything isMobileNO refuses.
				if(phone.getText().length() > 11) {
					ToastText.ShowToastwithImage(ThirdPartyBinding.this, "请输入11位数的手机号码");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		dynamic_psw.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same warning for a code longer than four characters; submission separately
				// requires exactly four.
				if(dynamic_psw.getText().length() > 4) {
					ToastText.ShowToastwithImage(ThirdPartyBinding.this, "请输入4位数验证码");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Built here so the code button can start it; the 60000 ms total with a 1000 ms step
		// counts the label down from about 60s to 1s.
		time = new TimeCount(60000, 1000);
	}

	// 获取输入内容
	private void GetEtText() {
		// Reads all four fields at once, so validation and the binding request work from the same
		// snapshot.
		s_phone = phone.getText() + "";
		s_dynamic_psw = dynamic_psw.getText() + "";
		s_new_psw = new_psw.getText().toString();
		s_sure_psw = sure_psw.getText().toString();
	}
	
	// md5加密
	private void GetFinishPsw() {
		// Cleared first because the loop appends; without this a second submit would double the
		// string.
		finally_psw = "";
		md5_psw = MyPublicMethod.getMD5(s_new_psw);
		// The four-digit code repeated eight times gives 32 characters, one for each of the 32 MD5
		// characters the loop reads; the submit path checks that the code has length four before
		// calling this.
		m_dynameic_psw = s_dynamic_psw + s_dynamic_psw
				+ s_dynamic_psw + s_dynamic_psw + s_dynamic_psw
				+ s_dynamic_psw + s_dynamic_psw + s_dynamic_psw;

		byte[] b_psw = md5_psw.getBytes();
		char[] c_dynameic_psw = m_dynameic_psw.toCharArray();
		for (int i = 0; i < 32; i++) {
			// Adds the byte value of each MD5 character to the matching code digit, then left-pads
			// to three digits. Example: MD5 char '0' (48) with digit 7 gives 55, stored as "055";
			// 'a' (97) with digit 9 gives "106".
			int a = b_psw[i] + Integer.parseInt(c_dynameic_psw[i] + "");
			String a_s = String.valueOf(a);
			if (a_s.length() == 1) {
				a_s = "00" + a_s;
			} else if (a_s.length() == 2) {
				a_s = "0" + a_s;
			}
			finally_psw = finally_psw + a_s;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpsw_login_igv_title:
			finish();
			break;
		case R.id.findpsw_login_bt_dynamicpsw:		//获取动态码
			// A code is requested only for a number that passes isMobileNO; the countdown starts
			// first, so the button is locked at once.
			if (isMobileNO(phone.getText().toString())) {
				time.start();
				
				dynamic_psw = (EditText) initFvById(ThirdPartyBinding.this,
						R.id.findpsw_login_et_getdpsw);
				// Created on the UI thread, so the code that the SMS receiver finds can be written
				// into the EditText from handleMessage.
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						dynamic_psw.setText(strContent);
					}
				};
				getSms();
				networking();
			} else {
				ToastText.ShowToastwithImage(this, "请输入正确的手机号码");
				return;
			}
			break;
		case R.id.findpsw_login_bt_sure:			//提交
			GetEtText();
			// All four fields must be non-empty; the single & evaluates every check but gives the
			// same result as &&.
			if (StringUtil.isNotEmpty(s_phone) & StringUtil.isNotEmpty(s_dynamic_psw) & StringUtil.isNotEmpty(s_new_psw)
					& StringUtil.isNotEmpty(s_sure_psw)) {
				// Checks run in this order: code length of exactly four, then password match
				// (clearing both password fields on a mismatch), then a minimum length of 6, then
				// the phone pattern; only when all pass is the password derived and the binding
				// sent.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 判断动态密码是否为4位
						if (s_dynamic_psw.length() != 4) {
							ToastText.ShowToastwithImage(ThirdPartyBinding.this, "验证码为4位");
						} else if (!s_new_psw.equals(s_sure_psw)) {
							ToastText.ShowToastwithImage(ThirdPartyBinding.this, "密码与确认密码不一致！");
							new_psw.setText(null);
							sure_psw.setText(null);
						} else if (s_new_psw.length() < 6) {  //判断密码是否少于6位
							ToastText.ShowToastwithImage(ThirdPartyBinding.this, "密码不能少于6位");
						} else {
							if (isMobileNO(s_phone)) {
								// Must run before networking2, which sends finally_psw.
								GetFinishPsw(); // md5加密后的密码
								networking2();
							} else { // 判断手机号码
								ToastText.ShowToastwithImage(ThirdPartyBinding.this, "请输入正确的手机号码！");
							}
						}
					}
				});
			}else {
				ToastText.ShowToastwithImage(this, "内容不能为空，请完善~");
			}
			break;
		default:
			break;
		}
	}

	private void networking() {
		// Reads the phone field again rather than relying on GetEtText, because this runs before
		// any submit.
		s_phone = phone.getText().toString();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_phone", s_phone));
		// The registration ID set in onStart goes through BookEncryption before it is sent.
		pList.add(new BasicNameValuePair("m_device_id", BookEncryption.RegistrationEncryption(registration_id)));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.FINDPSWCODEPATH);
		// Kept so updateSuccessjson can tell this response from the binding one.
		taskid1 = launchRequest(request, this);
	}
	
	private void networking2() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		// The token from shared preferences identifies the account being bound; the phone and code
		// come from the last GetEtText.
		pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
		pList.add(new BasicNameValuePair("m_phone", s_phone));
		pList.add(new BasicNameValuePair("m_code", s_dynamic_psw));
		pList.add(new BasicNameValuePair("m_password", finally_psw));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.BINDINGPATH);
		taskid2 = launchRequest(request, this);
	}
	
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("------111---->>json>>", json);
		// Code-request reply: PublicJudgeEntity turns the JSON into a message that is shown as a
		// toast.
		if (taskid1.equals(taskid)) {
			String messages = PublicJudgeEntity.jxJson7(json, this);
			ToastText.ShowToastwithImage(this, messages);
		} else if (taskid2.equals(taskid)) {
			// If parsing fails, code and message keep their earlier values, so the dialog can show
			// an old or empty message.
			try {
				JSONObject jsonObject = new JSONObject(json);
				code = jsonObject.getString("code");
				message = jsonObject.getString("message");
			} catch (Exception e) {
				e.printStackTrace();
			}
			iphoneDialogBuilder idb = new iphoneDialogBuilder(this);
			idb.setTitle("温馨提示");
			idb.setMessage(message);
			idb.setNeutralButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Code "1" saves the bound phone as m_tel and closes the screen; "0" clears
					// only the code field so the user can retry; any other value does nothing
					// further.
					if (code.equals("1")) {
						publicSp.saveData("m_tel", s_phone);
						finish();
					} else if (code.equals("0")) {
						dynamic_psw.setText(null);
					}
				}
			});
			idb.show();
		} 
	}
	
	/**
	 * 验证是否为手机号
	 * */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits that begin with 13, 15, 17 or 18: "13812345678" matches, while
		// "14812345678" or a 10-digit number does not.
		Pattern p = Pattern.compile("^(13|15|17|18)\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	private TimeCount time;

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label, the clickability and the normal background so a new code can be
			// requested.
			get_dynamic.setText("获取动态码");
			get_dynamic.setClickable(true);
			get_dynamic.setBackgroundResource(R.drawable.circularbead_fg2_item_bg_select);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Keeps the button disabled and shows whole seconds left: 42500 ms remaining displays
			// "42s".
			get_dynamic.setClickable(false);
			get_dynamic.setText(millisUntilFinished / 1000 + "s");
			get_dynamic.setBackgroundResource(R.drawable.circularbead_gray_bg);
		}
	}
	
	private void initCustom(int rid, String str) {// 设置EditText的Hint属性
		SpannableString ss = new SpannableString(str);// 定义hint的值
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);// 设置字体大小
																// true表示单位是dp
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Looks the field up by id, so it works for any EditText in this layout; the span covers
		// the whole hint text.
		EditText editText = (EditText) findViewById(rid);
		editText.setHint(new SpannedString(ss));
	}
	
	/**
	 * 获取验证码
	 */
	private void getSms() {
		filter2 = new IntentFilter();
		// Listens for incoming SMS broadcasts with the highest priority value, so this receiver is
		// offered the message early among ordered receivers.
		filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter2.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("logo", "aaaaaaaa========");
				// Each entry of the pdus extra is one raw PDU, and each one is parsed and searched
				// separately.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 短信内容
					String message = sms.getMessageBody();
					Log.d("logo", "message========");
					// 短信的发信人地址
					String from = sms.getOriginatingAddress();
					Log.d("logo", "from========" + from);
					// Only messages with a sender address are searched; each code found is stored
					// in strContent and signals the Handler, which puts it into the code field.
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);
						if (!TextUtils.isEmpty(code)) {
							strContent = code;
							handler.sendEmptyMessage(1);
						}
					}
				}
			}
		};
		// Registration goes through the base activity helper; each code request builds and
		// registers a new receiver.
		registerSmsCodeReceiver(smsReceiver, filter2);
	}
	
	/**
	 * 从短信内容中提取4位验证码，没有则返回null
	 */
	private String patternCode(String patternContent) {
		String patternCode = null;
		if (!TextUtils.isEmpty(patternContent)) {
			// The pattern is compiled on each call from patternCoder, and only the first match is
			// used.
			Pattern p = Pattern.compile(patternCoder);
			Matcher matcher = p.matcher(patternContent);
			if (matcher.find()) {
				patternCode = matcher.group();
			}
		}
		return patternCode;
	}
}
