/*
 * Runs a bank-card withdrawal screen. On creation it requests the user's card list and wallet
 * balance, and shows the card saved in preferences. Picking a card from the list saves that card
 * to preferences. The confirm button checks the amount against the balance, then opens a popup for
 * a verification code. Asking for a code starts a 60-second countdown, listens for an incoming SMS
 * to fill in a four-digit code, and requests the code from the server. Submitting sends the
 * withdrawal using the saved card fields. Each response reaches updateSuccessjson, which matches
 * it by the task id its request stored; on success the result screen opens and this one finishes.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.landalix.custom.MyListView;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicDisplayAdapter;
import com.landalix.display.PublicDisplayEntity;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.image.PicPopupWindow;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.path.SpNameList;
import com.taldanix.hjsfdemo.publicclass.BookEncryption;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WithdrawActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	private TextView editText;
	private TextView sure_tv;
	private MyListView listView;
	private PublicDisplayAdapter publicDisplayAdapter;
	private List<PublicNewEntity> list;
	/**
	 * Task ids for the wallet, card-list, withdrawal and code requests. They start empty and are
	 * set when each request is launched, then compared in updateSuccessjson.
	 */
	private String taskids = "";
	private String taskid1 = "";
	private String taskid2 = "";
	private String tokens = "";
	private String taskid3 = "";
	private String m_oney;
	private EditText money_et;
	/**
	 * Balance parsed from the wallet response. It stays 0 until that response arrives, so before
	 * then every amount of 10 or more fails the upper-limit check in onClick.
	 */
	private float m_money;
	private int withdrawStep = 0;
	private TimeCount time;
	/**
	 * Set to 1 while the popup code field holds text and to 0 when it is emptied; the popup's
	 * submit button requires 1.
	 */
	private int sure_i = 0;
	private String bank_cards = "";
	/**
	 * Unmasked card numbers, index-aligned with the adapter list built by changeList2, so a
	 * clicked position gives the full number.
	 */
	private List<String> bank_list = new ArrayList<String>();
	private TextView balance_tv;
	private BroadcastReceiver smsReceiver;
	private IntentFilter filter2;
	private Handler handler;
	private String strContent = "";
	private String registration_id;
	private PicPopupWindow picPopupWindow;
	/**
	 * Matches the first run of exactly four digits not touching other digits: "code 1234." yields
	 * "1234", while "123456" yields nothing.
	 */
	private  String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		initView();
		networking3();
	}

	private void initView() {
		tokens = sp.getString("m_token", "");
		networking();
		registration_id = sp.getString(SpNameList.ANDROIDID, "");
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "提现", null);
		MyApplication.getInstance().addActivity(this);// 加入集合
		editText = (TextView) initFvByIdClick(this, R.id.withdraw_et_bank_card);
		String card = sp.getString("bank_card", "");
		String bank_name = sp.getString("m_bank_name", "");
		// Numbers longer than eight characters keep only their first and last four digits, e.g.
		// "6222021234567890" shows as "6222**********7890". Shorter numbers are shown in full.
		if (card.length() > 8) {
			String cards = card.substring(0, 4)
					+ "**********"
					+ card.substring(card.length() - 4, card.length());

			editText.setText(bank_name + "(" + cards + ")");
		} else {
			editText.setText(bank_name + "(" + card + ")");
			// With no saved card, both the name and the number are empty, so the label reads "()"
			// and is replaced by the select-card prompt.
			if (StringUtil.isNotEmpty(editText.getText().toString())
					&& "()".equals(editText.getText().toString())) {
				editText.setText("请选择银行卡");
			}
		}
		listView = (MyListView) initFvById(this, R.id.withdraw_lv_card_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SharedPreferences.Editor editor = sp.edit();
				// Saves the unmasked number from bank_list rather than the masked adapter text,
				// because networking2 later sends this preference as the card number.
				editor.putString("bank_card", bank_list.get(position));
				editor.putString("m_bank_name", publicDisplayAdapter.getList()
						.get(position).getE());
				editor.putString("m_user_name", publicDisplayAdapter.getList()
						.get(position).getB());
				editor.putString("m_user_phone", publicDisplayAdapter.getList()
						.get(position).getC());
				editor.commit();
				editText.setText(publicDisplayAdapter.getList().get(position)
						.getE()
						+ "("
						+ publicDisplayAdapter.getList().get(position).getA()
						+ ")");
			}
		});
		balance_tv = (TextView) initFvById(this, R.id.withdraw_tv_balance);
		money_et = (EditText) initFvById(this, R.id.withdraw_et_withdraw_money);
		money_et.setOnFocusChangeListener(onFocusAutoClearHintListener);
		sure_tv = (TextView) initFvByIdClick(this, R.id.withdraw_tv_sure);
		picPopupWindow = new PicPopupWindow(WithdrawActivity.this,
				itemsOnClick);
		picPopupWindow.edittext().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Only a non-empty code enables submission; the orange background is applied here.
				if (s.length() > 0) {
					picPopupWindow.sure_tv().setBackgroundResource(
							R.drawable.circularbead_orange_bg);
					sure_i = 1;
				} else {
					sure_i = 0;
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
		// 60000 ms total with a 1000 ms tick, so the label counts down in whole seconds, e.g.
		// 59500 ms left shows 59s.
		time = new TimeCount(60000, 1000);
	}

	/**
	 * Requests the user's card list. The response is handled under taskid1 in updateSuccessjson.
	 * It is called again after returning from the card screen.
	 */
	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", tokens));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.MYCARDLISTPATH);
		taskid1 = launchRequest(request, this);
	}

	/**
	 * Sends the withdrawal: the typed amount, the card fields saved in preferences (by list click
	 * or elsewhere), and the code from the popup. The response is handled by loadData.
	 */
	private void networking2() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", tokens));
		pList.add(new BasicNameValuePair("m_price", money_et.getText()
				.toString()));
		pList.add(new BasicNameValuePair("m_bank_name", sp.getString(
				"m_bank_name", "")));
		pList.add(new BasicNameValuePair("m_user_name", sp.getString(
				"m_user_name", "")));
		pList.add(new BasicNameValuePair("m_user_phone", sp.getString(
				"m_user_phone", "")));
		pList.add(new BasicNameValuePair("m_bank", sp.getString("bank_card","")));
		pList.add(new BasicNameValuePair("m_code", picPopupWindow
				.GetData()));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.WITHDRAWPATH);
		taskid2 = launchRequest(request, this);
	}

	/**
	 * Asks the server to send a verification code to the saved phone number, with the device id
	 * passed through BookEncryption. The reply message is shown as a toast.
	 */
	private void networking4() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_phone", sp.getString("m_tel", "")));
		pList.add(new BasicNameValuePair("m_device_id", BookEncryption
				.RegistrationEncryption(registration_id)));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.DYNAMICPATH2);
		taskid3 = launchRequest(request, this);
	}

	/**
	 * Requests the wallet data; its first field supplies the balance used as the withdrawal
	 * ceiling.
	 */
	private void networking3() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", tokens));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.MYWALLETPATH);
		taskids = launchRequest(request, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw_et_bank_card:
			Intent intent = new Intent(this, BankCardActivity.class);
			// Request code 123. onActivityResult, however, branches on the result code, so the
			// card screen must return 123 as its result.
			startActivityForResult(intent, 123);
			break;
		case R.id.withdraw_tv_sure:
			if (money_et.getText().toString().equals("")) {
				ToastText.ShowToastwithImage(WithdrawActivity.this,
						"金额不能为空~");
			} else if (sp.getString("bank_card", "").equals("")) {
				ToastText.ShowToastwithImage(WithdrawActivity.this,
						"请选择提现银行卡~");
			} else if (Integer.valueOf(money_et.getText().toString()) < 10) {
				ToastText.ShowToastwithImage(WithdrawActivity.this,
						"提现金额不能小于10~");
			} else if (Integer.valueOf(money_et.getText().toString()) > m_money) {
				ToastText.ShowToastwithImage(WithdrawActivity.this,
						"提现金额不能大于当前余额~");
			} else {
				picPopupWindow.showAtLocation(
						(View) findViewById(R.id.withdraw),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("------111---->>json>>", taskid);
		// Routes the response by comparing it with the id stored when each request was launched;
		// ids of requests never sent stay empty.
		if (taskid1.equals(taskid)) {
			try {
				A = "m_bank";
				B = "m_user_name";
				C = "m_user_phone";
				D = "m_pic";
				E = "m_bank_name";
				ARid = R.id.item_withdraw_tv_number;
				DRid = R.id.item_withdraw_igv_pic;
				ERid = R.id.item_withdraw_tv_name;
				// Parses the "obj" array; changeList2 both masks the numbers for display and
				// refills bank_list in the same order.
				list = jxjsonList(new PublicNewEntity(), json, "obj");
				publicDisplayAdapter = publicCarriedOutAdapter1(this,
						changeList2(list), R.layout.item_lv_bank_card, listView,
						null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (taskid2.equals(taskid)) {
			loadData(json);
		} else if (taskid3.equals(taskid)) {
			String messages = PublicJudgeEntity.jxJson7(json, this);
			ToastText.ShowToastwithImage(this, messages);
		} else if (taskids.equals(taskid)) {
			A = "m_money";
			B = "m_integ";
			C = "m_love_value";
			PublicNewEntity publicNewEntity = new PublicNewEntity();
			publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
			m_oney = publicNewEntity.getA();
			// The balance string is shown unchanged, but parsed to a float for the amount
			// comparison.
			m_money = Float.parseFloat(m_oney);
			balance_tv.setText(publicNewEntity.getA());
		}
	}

	private void loadData(String json) {
		// A status of 1 means success. The returned withdrawal code is passed as the "code" extra,
		// which the success screen uses to query the details.
		int rt = Integer.parseInt(PublicJudgeEntity.jxJson6(json, this));
		A = "m_code";
		PublicNewEntity publicNewEntity = new PublicNewEntity();
		String code = jxjsonEntity(publicNewEntity, json, "obj").getA()
				.toString();
		if (rt == 1) {
			ToastText.ShowToastwithImage(this, "提现成功~");
			Intent intent = new Intent(this, WithdrawSuccessActivity.class);
			intent.putExtra("code", code);
			startActivityForResult(intent, IntentNameList.WTOWS);
			finish();
		} else {
			ToastText.ShowToastwithImage(this, "提现失败！");
		}
	}

	/**
	 * 将获取到的List<PublicNewEntity>转换成
	 * List<PublicDisplayEntity>，以填充ListView、GridView等控件
	 * 
	 * @param publicList
	 *            是一组实体，这组实体的属性已在方法中指定
	 * @return 返回转换完成的
	 *         List<PublicDisplayEntity>
	 */
	public List<PublicDisplayEntity> changeList2(List<PublicNewEntity> publicList) {
		List<PublicDisplayEntity> list = new ArrayList<PublicDisplayEntity>();
		// Cleared first, so reloading the list after the card screen does not append duplicates
		// and break the position alignment. A null or empty input leaves both lists empty.
		bank_list.clear();
		if (null != publicList && !publicList.isEmpty()) {
			for (int i = 0; i < publicList.size(); i++) {
				PublicDisplayEntity entity = new PublicDisplayEntity();
				bank_cards = publicList.get(i).getA();
				if (bank_cards.length() > 8) {
					String cards = bank_cards.substring(0, 4)
							+ "**********"
							+ bank_cards.substring(bank_cards.length() - 4,
									bank_cards.length());
					entity.setA(cards);
				} else {
					entity.setA(bank_cards);
				}
				entity.setB(publicList.get(i).getB());
				entity.setC(publicList.get(i).getC());
				entity.setD(publicList.get(i).getD());
				entity.setE(publicList.get(i).getE());
				list.add(entity);
				bank_list.add(bank_cards);
			}
		}
		return list;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the card screen returns, the step is reset, the list is reloaded, and the label is
		// rebuilt from preferences using the same masking as initView.
		if (resultCode == 123) {
			withdrawStep = 0;
			networking();
			String card = sp.getString("bank_card", "");
			String bank_name = sp.getString("m_bank_name", "");
			if (card.length() > 8) {
				String cards = card.substring(0, 4)
						+ "**********"
						+ card.substring(card.length() - 4, card.length());
				editText.setText(bank_name + "(" + cards + ")");
			} else {
				editText.setText(bank_name + "(" + card + ")");
			}
		} else if (resultCode == IntentNameList.WTOWS) {
			Intent intent = new Intent();
			setResult(IntentNameList.WTOWS, intent);
			finish();
		}
	}

	/**
	 * Hides the hint while the field has focus by parking it in the view tag, and restores it on
	 * focus loss. Focus must be gained before it is lost, or the tag is still unset.
	 */
	public static View.OnFocusChangeListener onFocusAutoClearHintListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText textView = (EditText) v;
			if (hasFocus) {
				String hint = textView.getHint().toString();
				textView.setTag(hint);
				textView.setHint("");
			} else {
				String hint = textView.getTag().toString();
				textView.setHint(hint);
			}
		}
	};

	/**
	 * Drives the popup's get-code button: each tick disables it and shows the seconds left on a
	 * gray background; finishing restores the prompt, clickability and the normal background.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			picPopupWindow.get_number_tv().setText("点击获取验证码");
			picPopupWindow.get_number_tv().setClickable(true);
			picPopupWindow.get_number_tv().setBackgroundResource(R.drawable.circularbead_fg2_item_bg_select);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			picPopupWindow.get_number_tv().setClickable(false);
			picPopupWindow.get_number_tv().setText(
					"重新发送" + millisUntilFinished / 1000 + "s");
			picPopupWindow.get_number_tv().setBackgroundResource(R.drawable.circularbead_gray_bg);
		}
	}

	/**
	 * Registers, at the highest priority, a receiver for incoming SMS. Each PDU with a non-empty
	 * sender and a four-digit code stores that code and posts message 1. The handler then writes
	 * the code into the popup field.
	 */
	private void getSms() {
		filter2 = new IntentFilter();
		filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter2.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("logo", "aaaaaaaa========");
				// The "pdus" extra holds one raw PDU per message part; each part is parsed and
				// scanned separately.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					// 封装短信对象
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 获取短信的内容
					String message = sms.getMessageBody();
					// 获取短信的发送者
					String from = sms.getOriginatingAddress();
					Log.d("logo", "from========" + from);
					if (!TextUtils.isEmpty(from)) {
						String Code = patternCode(message);
						if (!TextUtils.isEmpty(Code)) {
							strContent = Code;
							handler.sendEmptyMessage(1);
						}
					}
				}
			}

		};
		registerSmsCodeReceiver(smsReceiver, filter2);
	}

	/**
	 * @param patternContent
	 * @return 短信的验证码
	 */
	private String patternCode(String patternContent) {
		// Returns null for empty input or when no four-digit run is found; otherwise it returns
		// only the first match.
		String patternCode = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder);
			Matcher matcher = p.matcher(patternContent);
			if (matcher.find()) {
				patternCode = matcher.group();
			}
		}
		return patternCode;
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.withdraw_verify_igv_back://返回
				picPopupWindow.dismiss();
				break;
			case R.id.withdraw_verify_tv_sure://提交
				// Both an empty code and a cleared flag give the same prompt; the request is sent
				// only when text is present and sure_i is 1.
				if (StringUtil.isEmpty(picPopupWindow
						.GetData())) {
					ToastText.ShowToastwithImage(
							WithdrawActivity.this,
							"请输入验证码");
				} else if (sure_i == 0) {
					ToastText.ShowToastwithImage(
							WithdrawActivity.this,
							"请输入验证码");
				} else {
					withdrawStep = 1;
					networking2();
				}
				break;
			case R.id.withdraw_verify_tv_get_number://获取验证码
				// A phone number stored as "未填写" means none was given, so a dialog offers to open
				// the profile editor instead of requesting a code.
				if ("未填写".equals(sp.getString("m_tel", ""))) {
					iphoneDialogBuilder dialogBuilder = new iphoneDialogBuilder(
							WithdrawActivity.this);
					dialogBuilder.setTitle("温馨提示");
					dialogBuilder.setMessage("请前往个人资料中心填写手机号码");
					dialogBuilder.setNegativeButton("是",
							new DialogInterface.OnClickListener() {// 修改资料

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											WithdrawActivity.this,
											EditMyDataActivity.class);
									startActivity(intent);
								}
							});
					dialogBuilder.setPositiveButton("否",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
								}
							});
					dialogBuilder.show();
				} else {
					time.start();
					// The handler is created before getSms registers the receiver, so a code that
					// arrives has somewhere to be posted.
					handler = new Handler(){
						@Override
						public void handleMessage(Message msg) {
							picPopupWindow.edittext().setText(strContent);
						}
					};
					getSms();
					networking4();
				}
				break;
			default:
				break;
			}
		}
	};
}
