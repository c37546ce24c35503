/*
 * Lets the user withdraw account balance to a chosen bank card after confirming with an SMS code.
 * Every server call starts with an ACCOUNT_KEY request: its reply is hashed with the stored
 * password into a token, and withdrawStep then picks the follow-up, with 0 loading the card list
 * and 1 submitting the withdrawal. Requests go out through launchRequest, and replies arrive in
 * updateSuccessjson, which routes each one by the id stored at launch. Full card numbers live in
 * bankCardList and the "bank_card" preference, while the screen shows only masked forms.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.landalix.custom.MyListView;
import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayHelper;
import com.landalix.display.DisplayItem;
import com.landalix.display.ListAdapter;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.http.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.image.CodePopupWindow;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 提现
 */
public class WithdrawActivity extends PublicDisplayActivity implements
		OnClickListener {
	private TextView balanceText;
	private EditText amountEdit;
	EditText bankCardEdit;
	private TextView withdrawButton;
	private List<AddressRecord> items;
	private MyListView listView ;
	ListAdapter adapter;
	/**
	 * Ids of the latest request of each kind. They stay empty until that request is launched, and
	 * updateSuccessjson compares against them to route a reply.
	 */
	private String bankRequestId = "";
	private String tokenRequestId = "";
	private String withdrawRequestId = "";
	private String token = "";//令牌
	private String smsRequestId = "";
	CodePopupWindow smsPopup;
	Handler handler;
	private BroadcastReceiver smsReceiver;
	private IntentFilter smsFilter;
	WithdrawCountDownTimer countDownTimer;
	int withdrawStep = 0;//0：获取银行卡信息，1：提交提现请求
	int counter = 0;
	private String currentBankCard = "";
	/**
	 * Unmasked card numbers in list order, so a tapped row's position maps back to its full
	 * number.
	 */
	List<String> bankCardList = new ArrayList<String>();
	String remark = "";
	
	/**
	 * Matches a run of exactly four digits that touches no other digit: "code 1234, ref 56789"
	 * yields 1234, while "123456" yields nothing.
	 */
	private String codePattern = "(?<!\\d)\\d{4}(?!\\d)";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw);
		initViews();
		requestBankCard();
	}

	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "提现", null);
		MyApplication.getInstance().addActivity(this);
		
		bankCardEdit = (EditText) initFvByIdClick(this, R.id.withdraw_bankcard_edit);
		String card = sp.getString("bank_card", "");
		// A card longer than 8 characters shows its first 4, ten asterisks and its last 4, so
		// 6222020012345678 becomes 6222**********5678; shorter cards show as stored.
		if (card.length() > 8) {
			String str1 = card.substring(0, 4);
			String str3 = card.substring(card.length() - 4, card.length());
			String str2 = "**********";
			bankCardEdit.setText(str1 + str2 + str3);
		}else {
			bankCardEdit.setText(card);
		}
		
		listView = (MyListView) initFvById(this, R.id.withdraw_bankcard_list);
		listView.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				bankCardEdit.setText(bankCardList.get(position));
				// Saving the full number makes it the card that submitWithdraw sends, and step 0
				// then refreshes the token and the card list.
				sp.edit().putString("bank_card", bankCardList.get(position))
						.commit();
				withdrawStep = 0;
				requestBankCard();
			}
        	
        });
		balanceText = (TextView) initFvById(this, R.id.withdraw_balance);
		balanceText.setText(sp.getString("m_money", "0.00"));
		
		amountEdit = (EditText) initFvById(this, R.id.withdraw_amount_edit);
		withdrawButton = (TextView) initFvByIdClick(this, R.id.withdraw_bt);
		
		smsPopup = new CodePopupWindow(this, popupClickListener);
		smsPopup.getCodeEdit().addTextChangedListener(new TextWatcher() {
			@SuppressLint("NewApi")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String pw = smsPopup.getCode();
				// Once the code reaches four characters, the keyboard is hidden and the withdrawal
				// starts through a fresh ACCOUNT_KEY call with step 1.
				if (pw.length() > 3) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						smsPopup.getCodeEdit().setShowSoftInputOnFocus(false);
					}
					imm.hideSoftInputFromWindow(smsPopup.getCodeEdit().getWindowToken(), 0);
					
					withdrawStep = 1;
					requestBankCard();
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
		// A 60-second countdown that ticks each second and is started when the SMS code is
		// requested.
		countDownTimer = new WithdrawCountDownTimer(this, 60000, 1000);
	}

	/**
	 * Entry point for both flows: the reply to this request yields the token, and withdrawStep is
	 * read only when that reply arrives, so the step must be set before calling.
	 */
	final void requestBankCard(){
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		
		request = new HttpRequest();
		request.setParams(list);
		request.setUrl(ApiUrls.ACCOUNT_KEY);
		bankRequestId = launchRequest(request, this);
	}
	
	/**
	 * Fetches BANK_CARD_LIST with the token just derived, and its reply fills the card list.
	 */
	private void requestToken() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(list);
		request.setUrl(ApiUrls.BANK_CARD_LIST);
		tokenRequestId = launchRequest(request, this);
	}
	
	/**
	 * Sends the amount as typed, the stored card and account details, and the code from the popup.
	 * The token must be the one derived from the ACCOUNT_KEY reply that triggered this call.
	 */
	private void submitWithdraw() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("m_token", token));
		list.add(new BasicNameValuePair("m_price", amountEdit.getText().toString()));
		list.add(new BasicNameValuePair("m_bank_name", sp.getString("m_bank_name", "")));
		list.add(new BasicNameValuePair("m_user_name", sp.getString("m_user_name", "")));
		list.add(new BasicNameValuePair("m_user_phone", sp.getString("m_user_phone", "")));
		list.add(new BasicNameValuePair("m_bank", sp.getString("bank_card", "")));
		list.add(new BasicNameValuePair("m_code", smsPopup.getCode()));
		request = new HttpRequest();
		request.setParams(list);
		request.setUrl(ApiUrls.WITHDRAW);
		withdrawRequestId = launchRequest(request, this);
	}
	
   final void requestSmsCode(){
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("m_phone", sp.getString("phone", "0")));
		request = new HttpRequest();
		request.setParams(list);
		request.setUrl(ApiUrls.SMS_CODE);
		smsRequestId = launchRequest(request, this);
	}
	private View.OnClickListener popupClickListener = new View.OnClickListener() {
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case 0:
				{
				break;
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw_bankcard_edit:
			Intent i = new Intent(this, BankCardActivity.class);
			// Uses request code 123, while onActivityResult reacts to a result code of 123 from
			// the card screen.
			startActivityForResult(i, 123);
			break;
		case R.id.withdraw_bt:
			// Checks run in order: empty amount, no saved card, then an integer amount below 10 (5
			// is rejected, 10 passes). Only after all three pass are the SMS code, receiver,
			// countdown and popup started.
			if(amountEdit.getText().toString().equals("")){
				ToastUtil.show(WithdrawActivity.this, "金额不能为空~");
			}else if (sp.getString("bank_card", "").equals("")) {
				ToastUtil.show(WithdrawActivity.this, "请选择提现银行卡~");
			}else if(Integer.valueOf(amountEdit.getText().toString())<10){
				ToastUtil.show(WithdrawActivity.this, "提现金额不能小于10~");
			}else{
				requestSmsCode();
				registerSmsReceiver();
				countDownTimer.start();
				smsPopup.showAtLocation((View) findViewById(R.id.withdraw_bankcard), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;

			
		default:
			break;
		}
	}

	@Override
	public void updateSuccessjson(final String requestId, final String json) {
		Log.i("------111---->>json>>", requestId);
		if (tokenRequestId.equals(requestId)) {
			try {
				A="m_bank";
				B="m_user_name";
				C="m_user_phone";
				D="m_pic";
				E="m_bank_name";
				ARid=R.id.text1;
				DRid=R.id.image1;
				ERid=R.id.text2;
				// Parse or adapter failures are only printed, which leaves the previous list in
				// place.
				items= jxjsondata(new AddressRecord(), json, "data");
				adapter=publicCarriedOutAdapter(this, buildAdapterItems(items), R.layout.listviewitem, listView, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(bankRequestId.equals(requestId)){
			// The token is the hash of the stored password followed by this reply's data.
			String bank_card = ResponseParser.parseData(json, WithdrawActivity.this);
			token = HashUtil.hash(sp.getString("mypsw", "") + bank_card);
			if (withdrawStep==0) {
				requestToken();
			}else {
				submitWithdraw();
			}
		}
		else if (withdrawRequestId.equals(requestId)) {
			try {
				JSONObject obj = new JSONObject(json);
				// Both keys are read before "return" is checked, so a reply lacking either one
				// drops to the catch, which shows the reply's error text if it has one.
				String a = obj.getString("return");
				String s =obj.getString("m_withdraw_code");
				if ("true".equals(a)){
					// Reset so that later ACCOUNT_KEY replies reload the card list instead of
					// submitting again.
					withdrawStep=0;
					ToastUtil.show(WithdrawActivity.this, "提现成功~");
					Intent intent = new Intent(this, WithdrawSuccessActivity.class);
					intent.putExtra("code", s);
					// The success screen answers with WITHDRAW_SUCCESS, which onActivityResult
					// passes up before finishing.
					startActivityForResult(intent,ResultCodes.WITHDRAW_SUCCESS);
				}else {
					ToastUtil.show(WithdrawActivity.this, "提现失败！");
				}
				
			} catch (Exception e) {
				try {
					JSONObject obj = new JSONObject(json);
					String error = obj.getString("error");
					
					ToastUtil.show(WithdrawActivity.this, error);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				e.printStackTrace();
			}
		} else if (smsRequestId.equals(requestId)) {
			// The SMS request only surfaces the server's message; the code itself is typed into
			// the popup.
			ToastUtil.show(WithdrawActivity.this, ResponseParser.parseMessage(json, this));
		}
	}
	
	/** 请求接口解析数据转adapter数据格式 */
	public List<DisplayItem> buildAdapterItems(List<AddressRecord> items) {
		List<DisplayItem> list= new ArrayList<DisplayItem>();
		// Cleared first so that positions always match the rows built below, including when the
		// result is empty.
		bankCardList.clear();
		if (items == null || items.isEmpty())
		{
			return list;
		}
		for (int i = 0; i < items.size(); i++) {
			DisplayItem ii = new DisplayItem();
			// Each row keeps the masked number for display and puts the full number in
			// bankCardList, and the other fields are copied unchanged.
			currentBankCard = items.get(i).getA();
			if (currentBankCard.length() > 8) {
				String str1 = currentBankCard.substring(0, 4);
				String str3 = currentBankCard.substring(currentBankCard.length() - 4, currentBankCard.length());
				String str2 = "**********";
				ii.setA(str1 + str2 + str3);
			}else {
				ii.setA(currentBankCard);
			}
			ii.setB(items.get(i).getB());
			ii.setC(items.get(i).getC());
			ii.setD(items.get(i).getD());
			ii.setE(items.get(i).getE());
			list.add(ii);
			bankCardList.add(currentBankCard);
		}
		return list;
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Keyed on the result code. A result of 123 means a card was chosen, so the token and list
		// are refreshed and the stored card is shown masked again. WITHDRAW_SUCCESS is passed on
		// to this activity's caller and the screen closes.
		if(resultCode == 123){
			withdrawStep=0;
			requestBankCard();
			String card = sp.getString("bank_card", "");
			if (card.length() > 8) {
				String str1 = card.substring(0, 4);
				String str3 = card.substring(card.length() - 4, card.length());
				String str2 = "**********";
				bankCardEdit.setText(str1 + str2 + str3);
			}else {
				bankCardEdit.setText(card);
			}
		}else if(resultCode == ResultCodes.WITHDRAW_SUCCESS){
			Intent i = new Intent();
			setResult(ResultCodes.WITHDRAW_SUCCESS, i);
			finish();

		}
	}
	final void registerSmsReceiver() {
		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Highest priority, so this receiver is offered incoming SMS broadcasts as early as
		// ordered delivery allows.
		smsFilter.setPriority(Integer.MAX_VALUE);

		smsReceiver = new SmsCodeReceiver(this);
		registerSmsCodeReceiver(smsReceiver, smsFilter);

	}
	/**
	 * Returns the first isolated four-digit code in the text, or null for empty text or no match.
	 */
	final String extractCode(String sms)
	{
		String ret = null;
		if (!TextUtils.isEmpty(sms))
		{
			Pattern pattern = Pattern.compile(codePattern);
			Matcher matcher = pattern.matcher(sms);
			if (matcher.find())
			{
				ret = matcher.group();
			}
		}
		return ret;
	}
}
