/*
 * Signs a user in by phone number and password, or through QQ or WeChat, and then opens
 * MainActivity. Each path ends in a request started with launchRequest, and the id it returns is
 * kept in a field for that path. updateSuccessjson compares each incoming task id with those
 * fields to tell which reply it has. The QQ path runs login, then user info, then the
 * four-argument networkingLogin; the WeChat path runs showUser, then onComplete, then the
 * no-argument networkingLogin. Shared preferences carry the device id, the login code and the exit
 * flag between steps.
 */
package com.taldanix.hjsfdemo.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.mytoolkit.SHA1;
import com.landalix.publicclass.PublicSharedPreferences;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.mob.tools.utils.UIHandler;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.UserDataEntity;
import com.taldanix.hjsfdemo.entity.WXEntryEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.path.SpNameList;
import com.taldanix.hjsfdemo.publicclass.MyPublicMethod;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements PlatformActionListener to receive ShareSDK WeChat results, and Handler.Callback so
 * UIHandler can hand those results back as messages.
 */
public class LogInActivity extends PublicDisplayActivity implements
		View.OnClickListener,Handler.Callback,PlatformActionListener {

	private EditText et_phone, et_pwd;//编辑框:手机号码编辑框; 密码编辑框

	private String s_phone = "", s_pwd = "";//手机号码、密码值

	/**
	 * Ids returned by launchRequest for the phone login (taskids) and the QQ login (taskids2);
	 * updateSuccessjson matches replies against them.
	 */
	private String taskids = "", taskids2 = "", taskids3 = "";//线程序号

	private Tencent mTencent;//QQ_Api类
	private String openID;//QQ用户唯一标识码

	/**
	 * Sent as m_device_id. It is written to preferences under SpNameList.ANDROIDID and read back
	 * from there before use.
	 */
	private String registration_id;//设备磁串号
	private TelephonyManager tm1;//获取它管理的信息的类

	private String finally_psw = "";//最终密码
	/**
	 * Salt for the second password hash. networking sets it in the range 0 to 9999 and sends it as
	 * m_rand.
	 */
	private int random = 0;//随机数

	private static final int MSG_ACTION_CCALLBACK = 2;//微信登录处理

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// From API 23 on, READ_PHONE_STATE is a runtime permission. When it is missing, the
		// permission is requested and getDeviceId is wrapped so that a SecurityException leaves an
		// empty id.
		if (Build.VERSION.SDK_INT >= 23) {
			int REQUEST_CODE_CONTACT = 101;
			String[] permissions = {Manifest.permission.READ_PHONE_STATE};
			//验证是否许可权限
			for (String str : permissions) {
				if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
					//申请权限
					this.requestPermissions(permissions, REQUEST_CODE_CONTACT);
					tm1 = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
					try {
						registration_id = tm1.getDeviceId();
					} catch (SecurityException e) {
						registration_id = "";
					}
					publicSp.saveData(SpNameList.ANDROIDID,""+registration_id);

					MyApplication.getInstance().addActivity(this);//把此类添加入进程中

					ShareSDK.initSDK(this);//微信登录
					mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);//创建一个QQ实例
					initView();
					// Returns so the same setup below does not run a second time.
					return;
				}
			}
		}
		// Reached below API 23, or when the permission is already granted, so getDeviceId is
		// called here without a guard.
		tm1 = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		registration_id = tm1.getDeviceId();//获取设备磁串号的方式
		publicSp.saveData(SpNameList.ANDROIDID,""+registration_id);

		MyApplication.getInstance().addActivity(this);//把此类添加入进程中

		ShareSDK.initSDK(this);//微信登录
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);//创建一个QQ实例
		initView();
	}


	@Override
	protected void onStart() {
		super.onStart();
		// A stored m_id skips the login screen. MainActivity is opened with the extra 首页 set to
		// 我的, and this activity finishes.
		if (StringUtil.isNotEmpty(sp.getString("m_id", ""))) {
			showToast(sp.getString("m_id", ""));
			PublicSharedPreferences publicSp = new PublicSharedPreferences(LogInActivity.this);
			publicSp.saveData(SpNameList.EXIT,"no");
			Intent intent = new Intent(LogInActivity.this, MainActivity.class);
			intent.putExtra("首页", "我的");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//finishActivity 和flag也可以关闭LoginActivity
			startActivity(intent);
			finish();
		}

	}

	// 初始化view操作
	private void initView() {
		// 初始化一些操作变量
		registration_id = sp.getString(SpNameList.ANDROIDID, "");

		// 初始化EditText
		et_phone = (EditText) initFvById(this, R.id.register_et_phonenmb);
		et_pwd = (EditText) initFvById(this, R.id.register_et_psw);

		// 设置监听
		initFvByIdClick(this, R.id.register_tv_forgetpsw);// 忘记密码
		initFvByIdClick(this, R.id.register_tv_register);// 立即注册
		initFvByIdClick(this, R.id.register_igv_finish);// 关闭
		initFvByIdClick(this, R.id.register_bt_login);// 登录
		initFvByIdClick(this, R.id.login_iv_weixin);// 微信登录
		initFvByIdClick(this, R.id.login_iv_qq);// QQ登录

		// 设置EditText内的文字大小
		initCustom(R.id.register_et_phonenmb, "请输入手机号码");
		initCustom(R.id.register_et_psw, "请输入密码");

		//避免用户输入超过11位
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only shows a warning; text past 11 characters stays in the field.
				if (et_phone.getText().length() > 11) {
					ToastText.ShowToastwithImage(LogInActivity.this,"请输入11位数的手机号码");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	// 获取输入的手机号码和密码
	private void GetEtText() {
		s_phone = et_phone.getText().toString();
		s_pwd = et_pwd.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_igv_finish:
			// 关闭
			finish();
			break;
		case R.id.register_bt_login:
			// 登录

			GetEtText();

			//获取设备磁串号的方式
			try {
				// The device id is read again on every tap, so a permission granted after onCreate
				// is picked up. It then goes through preferences, so registration_id holds the
				// stored value.
				registration_id = tm1.getDeviceId();
			} catch (SecurityException e) {
				registration_id = "";
			}
			publicSp.saveData(SpNameList.ANDROIDID,""+registration_id);
			registration_id = sp.getString(SpNameList.ANDROIDID, "");

			// Checks run in order: both fields filled, phone format accepted by isMobileNO, then a
			// non-empty device id. networking is called only when all three pass.
			if (!(StringUtil.isNotEmpty(s_phone) && StringUtil
					.isNotEmpty(s_pwd))) {
				ToastText.ShowToastwithImage(LogInActivity.this,
						"手机号码、密码不能为空！");
			} else {
				// 判断输入框不为空时的操作
				GetEtText();

				if (MyPublicMethod.isMobileNO(s_phone) == true) {
					if (StringUtil.isNotEmpty(registration_id)) {
						networking();
					} else {
						ToastText.ShowToastwithImage(LogInActivity.this, "获取设备信息失败，需授予获取权限！");
					}
				} else {
					ToastText.ShowToastwithImage(LogInActivity.this,
							"请输入正确的手机号码！");
				}

			}
			break;
		case R.id.register_tv_forgetpsw:
			// 忘记密码
			Intent intent = new Intent(LogInActivity.this,
					RecoverPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.register_tv_register:
			// 立即注册
			intent = new Intent(LogInActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;

		case R.id.login_iv_qq:
			// QQ登录
			onQQLoginClick();
			break;
		case R.id.login_iv_weixin:
			// 微信登录
			Platform weixinfd = ShareSDK.getPlatform(Wechat.NAME);
			// 回调
			weixinfd.setPlatformActionListener(this);
			// isAuthValid only picks the toast. showUser runs in both cases, and its result
			// arrives in onComplete.
			if (weixinfd.isAuthValid()) {
				ToastText.ShowToastwithImage(LogInActivity.this, "快捷登录!");
			} else {
				showToast("正在调用微信登录...");
			}
			weixinfd.showUser(null);// 执行登录，登录后在回调里面获取用户资料
			break;

		}
	}

	// 登陆操作
	private void networking() {
		// 把输入的password进行md5加密和随机数进行二次md5加密
		String m_psw = SHA1.MD5Encryption(et_pwd.getText().toString());
		// The password is hashed with MD5, the salt is appended as decimal text, and the result is
		// hashed with MD5 again. With random 42, m_password is MD5(MD5(pwd) + "42") and m_rand
		// carries 42 alongside it.
		random = getRandom();
		String second_psw = m_psw + random;

		finally_psw = SHA1.MD5Encryption(second_psw);

		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_account", s_phone));
		pList.add(new BasicNameValuePair("m_password", finally_psw));
		pList.add(new BasicNameValuePair("m_rand", "" + random));
		pList.add(new BasicNameValuePair("m_device_id", registration_id));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.LOGINPATH);
		taskids = launchRequest(request, this);
	}

	// 第三方登陆操作
	private void networkingLogin(String m_openid, String m_sex,
			String m_nickname, String m_pic) {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_openid", m_openid));
		pList.add(new BasicNameValuePair("m_sex", m_sex));
		// QQ logins send m_type 998 and repeat the openid as m_unionid. The WeChat networkingLogin
		// sends 997 to the same LOGINPATH3.
		pList.add(new BasicNameValuePair("m_type", "998"));
		pList.add(new BasicNameValuePair("m_nickname", m_nickname));
		pList.add(new BasicNameValuePair("m_pic", m_pic));
		pList.add(new BasicNameValuePair("m_birthday", ""));
		pList.add(new BasicNameValuePair("m_unionid", m_openid));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.LOGINPATH3);
		taskids2 = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("--登录返回数据---->>json>>", taskid);
		// 获取返回的string在解析json
		UserDataEntity userDataEntity = new UserDataEntity(LogInActivity.this);
		// Reply to the phone login.
		if (taskids.equals(taskid)) {
			userDataEntity.jxJson(json);
			// Success is read from the code entry in preferences right after jxJson. The entry is
			// then reset to empty so a later reply does not find a stale 1.
			if ("1".equals(sp.getString("code", ""))) {

				publicSp.saveData("code",""); // 存入接口返回标识码,用于判断标识码用的

				publicSp.saveData(SpNameList.PHONE, s_phone);
				publicSp.saveData(SpNameList.EXIT, "no");// .活动状态

				ToastText.ShowToastwithImage(LogInActivity.this, "登录成功!");
				// 登录成功后返回到首页
				Intent intent = new Intent(LogInActivity.this,
						MainActivity.class);
				intent.putExtra("首页", "我的");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//finishActivity 和flag也可以关闭LoginActivity
				startActivity(intent);
				finish();
			} else {// 返回数据不正确的时候
				ToastText.ShowToastwithImage(LogInActivity.this,
						PublicJudgeEntity.jxJson7(json, this));
			}
		}
		// Reply to the QQ login. A non-empty result from jxJson2 counts as success; an empty one
		// leaves the screen as it is, with no toast.
		if (taskids2.equals(taskid)) {
			String s = userDataEntity.jxJson2(json);
			if (StringUtil.isNotEmpty(s)) {

				publicSp.saveData(SpNameList.EXIT, "no");// .活动状态

				ToastText.ShowToastwithImage(LogInActivity.this, "登录成功!");
				// 登录成功后返回到首页
				Intent intent = new Intent(LogInActivity.this,
						MainActivity.class);
				intent.putExtra("首页", "我的");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//finishActivity 和flag也可以关闭LoginActivity
				startActivity(intent);
				finish();
			}

		}
		// Reply to the WeChat userinfo request sent by networking2. A non-empty openid leads on to
		// networkingLogin.
		if (taskids4.equals(taskid)) {
			wxEntryEntity = new WXEntryEntity();
			wxEntryEntity = wxEntryEntity.jxJson(json);

			if (StringUtil.isNotEmpty(wxEntryEntity.getOpenid())) {
				networkingLogin();
			}

		}
		// Reply to the WeChat login. It is handled like taskids2, but without the success toast.
		if (taskids5.equals(taskid)) {

			String s = userDataEntity.jxJson2(json);
			if (StringUtil.isNotEmpty(s)) {

				publicSp.saveData(SpNameList.EXIT, "no");// .活动状态

				// 登录成功后返回到首页
				Intent intent = new Intent(LogInActivity.this,
						MainActivity.class);
				intent.putExtra("首页", "我的");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//finishActivity 和flag也可以关闭LoginActivity
				startActivity(intent);
				finish();
			}

		}
	}

	// 利用Android SpannableString对editText框内的提示语进行操作
	private void initCustom(int rid, String str) {
		SpannableString ss = new SpannableString(str); // 定义hint的值
		// The span covers the whole hint, so only the hint text is drawn at 14 sp; typed text
		// keeps its own size.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true); // 设置字体大小
																// true表示单位是sp
		ss.setSpan(ass, 0, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		EditText editText = (EditText) findViewById(rid);
		editText.setHint(new SpannedString(ss));
	}

	// 随机生成一串随机数
	private int getRandom() {
		SecureRandom rand = new SecureRandom();
		// The bound 10000 is exclusive, so the salt ranges from 0 to 9999.
		int randoms = rand.nextInt(10000);
		return randoms;
	}

	// QQ登录操作
	private void onQQLoginClick() {
		// 这里使用自己申请的QQ APP ID
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		// A valid session skips the QQ login screen and goes straight to the user info request
		// with the stored openid.
		if (!mTencent.isSessionValid()) {
			tencentLoginListener = new IUiListener() {
				@Override
				public void onError(UiError uiError) {
					Log.i("--QQ登录", "#onError " + uiError.errorMessage);

				}

				@Override
				public void onComplete(Object value) {
					if (value != null) {
						try {
							JSONObject jo = (JSONObject) value;
							int ret = jo.getInt("ret");
							// 返回数据含有access_token，只输出返回码
							System.out.println("ret=" + ret);
							// Only when ret is 0 are openid and token stored on mTencent, so that
							// getQQToken below carries them.
							if (ret == 0) {
								openID = jo.getString("openid");
								String accessToken = jo
										.getString("access_token");
								String expires = jo.getString("expires_in");
								mTencent.setOpenId(openID);
								mTencent.setAccessToken(accessToken, expires);

							}
						} catch (Exception e) {
							Log.e("--QQ登录", "#onComplete " + e);
							ToastText.ShowToastwithImage(LogInActivity.this, "QQ登录失败！");
							return;
						}

						// 获取用户信息
						System.out.println("开始获取用户信息");
						// Runs whenever parsing threw nothing. The profile reply goes to
						// userInfoListener.
						UserInfo userInfo = new UserInfo(LogInActivity.this,
								mTencent.getQQToken());
						userInfo.getUserInfo(userInfoListener);
					}
				}

				@Override
				public void onCancel() {
					Log.i("--QQ登录", "#onCancel 取消");

				}
			};
			mTencent.login(this, "all", tencentLoginListener);
		} else {
			// 会话仍有效时直接获取用户信息
			openID = mTencent.getOpenId();
			UserInfo userInfo = new UserInfo(LogInActivity.this,
					mTencent.getQQToken());
			userInfo.getUserInfo(userInfoListener);
		}
	}

	/**
	 * Receives the QQ profile and passes openID, gender, nickname and figureurl to
	 * networkingLogin. A missing key throws and shows the failure toast instead.
	 */
	IUiListener userInfoListener = new IUiListener() {
		@Override
		public void onError(UiError uiError) {

		}

		@Override
		public void onComplete(Object response) {
			Log.i("---arg0>>", "" + response);
			if (response != null) {
				try {
					JSONObject jo = (JSONObject) response;
					jo.getInt("ret");
					System.out.println("---ret>>" + jo);
					String nickName = jo.getString("nickname");
					String gender = jo.getString("gender");
					String figureurl = jo.getString("figureurl");
					networkingLogin(openID, gender, nickName, figureurl);
				} catch (Exception e) {
					Log.e("--QQ用户信息", "#onComplete " + e);
					ToastText.ShowToastwithImage(LogInActivity.this, "获取QQ用户信息失败！");
				}
			}

		}

		@Override
		public void onCancel() {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the QQ login activity result back to the SDK with tencentLoginListener, so that
		// listener's onComplete runs.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				tencentLoginListener);
		// QQ登录请求码
		if (requestCode == 10100) {
			Tencent.handleResultData(data, tencentLoginListener);
		}
	}

	private IUiListener tencentLoginListener;// QQ回调数据接口

	// 微信登录操作
	@Override
	public boolean handleMessage(Message msg) {
		// arg1 selects the outcome, and onComplete sets it to 1. Returning false reports the
		// message as not consumed.
		switch (msg.arg1) {
		case 1: {
			// 成功
			showToast("微信登录成功！");
		} break;
		case 2: {
			// 失败
			showToast("微信登录失败！");
			// Here msg.obj is read as the failure object. Its simple class name decides whether to
			// ask for the WeChat client to be installed.
			String expName = msg.obj.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName)
					|| "WechatTimelineNotSupportedException".equals(expName)
					|| "WechatFavoriteNotSupportedException".equals(expName)) {
				showToast("请安装微信客户端");
			}
		} break;
		case 3: {
			// 取消
			showToast("取消！");
		} break;
		}
		return false;
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Builds the message for handleMessage; UIHandler delivers it with this activity as the
		// callback.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		if (platform.getName().equals(Wechat.NAME)) {
		}
		UIHandler.sendMessage(msg, this);
		System.out.println(res);

		// 获取用户信息: showUser hands over the sns/userinfo fields in res
		wxEntryEntity = new WXEntryEntity().jxJson(new JSONObject(res).toString());
		if (StringUtil.isNotEmpty(wxEntryEntity.getOpenid())) {
			networkingLogin();
		}

	}

	private WXEntryEntity wxEntryEntity;
	private String taskids4="";
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
	}
	
	private void networking2 (String ACCESS_TOKEN,String OPENID) {
		String WEIXINTOKENPATH2 = "https://api.weixin.qq.com/sns/userinfo?access_token=" + ACCESS_TOKEN + "&openid=" + OPENID;
		List<NameValuePair> pList = new ArrayList<>();
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(WEIXINTOKENPATH2);
		taskids4 = launchRequest(request, this);
	}
	
	private String taskids5 = "";//微信第三登录 网络请求登录

	/**
	 * WeChat sex 1 becomes m_sex 0 and 2 becomes 1; any other value sends no m_sex at all. The
	 * unionid is sent separately from the openid.
	 */
	private void networkingLogin() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_openid", wxEntryEntity.getOpenid()));
		if ("1".equals(wxEntryEntity.getSex())) {
			pList.add(new BasicNameValuePair("m_sex", "0"));
		}
		if ("2".equals(wxEntryEntity.getSex())) {
			pList.add(new BasicNameValuePair("m_sex", "1"));
		}
		pList.add(new BasicNameValuePair("m_type", "997"));
		pList.add(new BasicNameValuePair("m_nickname", wxEntryEntity.getNickname()));
		pList.add(new BasicNameValuePair("m_pic", wxEntryEntity.getHeadimgurl()));
		pList.add(new BasicNameValuePair("m_unionid", wxEntryEntity.getUnionid()));
		pList.add(new BasicNameValuePair("m_birthday", ""));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.LOGINPATH3);
		taskids5 = launchRequest(request, this);
	}

}
