/*
 * Binds a bank card to the account. The bank is picked in SelectBankActivity and comes back
 * through onActivityResult with its id, name and icon URL, while card number, holder name and
 * phone are typed in. Confirming validates the fields, fetches a token for the stored phone,
 * hashes it with the stored token key, and posts the card to BIND_BANK_CARD. On success the card
 * details are written through sp.edit() and the caller receives result code 456 with success=yes.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lin.ToastHelper;
import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.http.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @功能说明： 添加银行卡的Activity
 */
public class AddBankCardActivity extends PublicDisplayActivity implements
		OnClickListener {
	private ImageView bankIcon;
	private TextView bankNameView;
	private EditText nameInput;
	private EditText cardNumberInput;
	private EditText phoneInput;

	/**
	 * Filled only from the bank picker's result; while it is empty, checkInput rejects the form,
	 * since no typed field sets it.
	 */
	private String bankId = ""; // 银行id
	private String cardNumber = ""; // 银行卡号
	private String userName = ""; // 开户人
	private String userPhone = ""; // 绑定手机
	private String tokenRequestId = "";
	private String bindRequestId = "";
	private String token = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_bank_card);
		initView();
	}

	private void initView() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "添加银行卡", null);
		// Registers with the application so exitApp can finish this screen; addActivity also drops
		// entries that are null or finishing.
		MyApplication.getInstance().addActivity(this);
		// 注册onClick
		initFvByIdClick(this, R.id.add_bank_card_bank_info);
		// 初始化控件
		bankIcon = (ImageView) initFvById(this, R.id.add_bank_card_bank_icon);
		bankNameView = (TextView) initFvById(this,
				R.id.add_bank_card_bank_name_value);
		nameInput = (EditText) initFvById(this, R.id.add_bank_card_name_value);
		cardNumberInput = (EditText) initFvById(this,
				R.id.add_bank_card_card_number_value);
		phoneInput = (EditText) initFvById(this, R.id.add_bank_card_phone_value);
		initFvByIdClick(this, R.id.btn_add_bank_card);
	}

	/**
	 * 点击监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_bank_card_bank_info:
			Intent intent = new Intent(this, SelectBankActivity.class);
			startActivityForResult(intent, ResultCodes.SELECT_BANK);
			break;
		case R.id.btn_add_bank_card:
			checkInput();
			break;
		}
	}

	/**
	 * 检查输入是否对，对则发送请求token数据
	 */
	private void checkInput() {

		userName = nameInput.getText().toString();
		cardNumber = cardNumberInput.getText().toString();
		userPhone = phoneInput.getText().toString();
		// Emptiness is tested before the phone format, so a blank form reports missing content
		// rather than a bad number.
		if (StringUtil.isEmpty(bankId) || StringUtil.isEmpty(userName)
				|| StringUtil.isEmpty(userPhone) || StringUtil.isEmpty(cardNumber)) {
			ToastHelper.show(this, "内容不能为空");
		} else {
			if (!HashUtil.isPhoneNumber(userPhone)) {
				ToastHelper.show(AddBankCardActivity.this, "请输入正确的手机号码~");
			} else
				requestToken();
		}

	}

	/**
	 * 请求token
	 */
	private void requestToken() {
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		// m_account comes from the stored "phone" value, not the phone typed into this form.
		nameValuePairList.add(new BasicNameValuePair("m_account", sp.getString(
				"phone", "")));
		request = new HttpRequest();
		request.setParams(nameValuePairList);
		request.setUrl(ApiUrls.GET_TOKEN);
		tokenRequestId = launchRequest(request, this);
	}

	/**
	 * 发送绑定银行卡的请求
	 */
	private void bindBankCard() {
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		// m_bank_name carries the bank id from the picker, while the card number goes as m_bank.
		nameValuePairList.add(new BasicNameValuePair("m_bank_name", bankId));// 上个请求token成功后，发送绑定的请求
		nameValuePairList.add(new BasicNameValuePair("m_bank", cardNumber));
		nameValuePairList.add(new BasicNameValuePair("m_user_name", userName));
		nameValuePairList.add(new BasicNameValuePair("m_user_phone", userPhone));
		nameValuePairList.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(nameValuePairList);
		request.setUrl(ApiUrls.BIND_BANK_CARD);
		bindRequestId = launchRequest(request, this);
	}

	/**
	 * 监听onActivityResult 获取子Activity返回结果
	 */
	@Override
	public void onActivityResult(int i, int v, Intent data) {
		super.onActivityResult(i, v, data);
		// The branch keys off the result code the picker sets, ResultCodes.SELECT_BANK, not the
		// request code; other results leave the selection unchanged.
		if (v == ResultCodes.SELECT_BANK) {
			Bundle bundle = data.getExtras();
			bankId = bundle.getString("id");
			bankNameView.setText(bundle.getString("name"));
			ImageLoader.getInstance().displayImage(bundle.getString("pic"), bankIcon,
					DisplayHelper.getImageOptions(), null);
		}

	}

	/**
	 * 获取返回json 的处理
	 */
	@Override
	public void updateSuccessjson(String requestId, String requestJson) {
		// Replies are matched to the request ids saved at launch; the token reply leads straight
		// into bindBankCard, which sends the fields captured in checkInput.
		if (tokenRequestId.equals(requestId)) {
			String datajson11 = ResponseParser.getData(requestJson, this); 		// 从tokenjson中解析出来的token
			token = HashUtil.hash(sp.getString(PrefKeys.TOKEN_KEY, "") 		// 构造请求的token
					+ datajson11);
			bindBankCard();

		} else if (bindRequestId.equals(requestId)) {
			String resultStr = ResponseParser.getResult(requestJson, this);
			// The result must equal "true" exactly; putting the literal first means a null result
			// simply counts as failure.
			if ("true".equals(resultStr)) {
				ToastHelper.show(AddBankCardActivity.this, "绑定成功");
				SharedPreferences.Editor editor = sp.edit();
				// The card number, the bank name as displayed, holder and phone are saved under
				// these keys, and commit() writes them synchronously before the activity closes.
				editor.putString("bank_card", cardNumber);
				editor.putString("m_bank_name", bankNameView.getText()
						.toString());
				editor.putString("m_user_name", userName);
				editor.putString("m_user_phone", userPhone);
				editor.commit();
				Intent intent = new Intent(this, BankCardActivity.class);
				intent.putExtra("success", "yes");
				// Result code 456 with the extra success=yes tells the caller the bind succeeded.
				setResult(456, intent);
				finish();
			} else {
				ToastHelper.show(AddBankCardActivity.this, "绑定失败");
			}
		}
	}

}
