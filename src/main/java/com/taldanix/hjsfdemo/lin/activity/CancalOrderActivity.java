/*
 * Lets the user cancel an order by choosing a preset reason or typing a custom one, and sends the
 * cancellation in two network steps. The submit click first requests account info for the saved
 * phone. When that reply reaches updateSuccessjson, a token is hashed from the saved password plus
 * the returned account id, and only then is the cancel request sent with the order id, reason and
 * token. Each reply is routed by comparing its type with the tag that launchRequest returned. On
 * the cancel reply the server message is shown, the result is set to CANCEL_ORDER and the screen
 * closes.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.http.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.CustomToast;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CancalOrderActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	private RadioGroup reasonRadioGroup;
	RadioButton reasonRadio1, reasonRadio2, reasonRadio3, reasonRadio4;
	private RadioButton otherReasonRadio;
	EditText otherReasonEdit;
	/**
	 * Read from the order_id extra in onCreate and sent as m_order_id; if the caller passed no
	 * such extra, getStringExtra leaves it null.
	 */
	private String orderId = "";
	/**
	 * Takes a preset button's text whenever one is checked. At submit time, when the other-reason
	 * button is checked, it is overwritten with the edit box text.
	 */
	String reason = "";
	/**
	 * Both tags are filled by launchRequest and compared in updateSuccessjson. Starting them as
	 * empty strings keeps equals from being called on null before any request has gone out.
	 */
	private String accountRequestTag = "";
	private String cancelRequestTag = "";
	/**
	 * Filled only after the account-info reply arrives and used once by submitCancel. For this
	 * reason the click handler never calls submitCancel directly.
	 */
	private String token = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lin_activity_cancal_order);
		orderId = getIntent().getStringExtra("order_id");

		initViews();
	}

	private void initViews() {
		DisplayHelper.init(this);
		super.addAectionhead(this, "返回", "取消订单", "提交");
		reasonRadio1 = (RadioButton) initFvById(this, R.id.cancel_reason1);
		reasonRadio2 = (RadioButton) initFvById(this, R.id.cancel_reason2);
		reasonRadio3 = (RadioButton) initFvById(this, R.id.cancel_reason3);
		reasonRadio4 = (RadioButton) initFvById(this, R.id.cancel_reason4);
		otherReasonRadio = (RadioButton) initFvById(this, R.id.cancel_reason5);
		otherReasonEdit = (EditText) initFvById(this, R.id.reason_edit);
		reasonRadioGroup = (RadioGroup) findViewById(R.id.my_reason);
		reasonRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int id) {
						// Choosing the other-reason button only reveals the text box. The reason
						// field keeps the last preset text until onClick replaces it with the
						// typed text.
						if ((id == otherReasonRadio.getId())) {
							otherReasonEdit.setVisibility(View.VISIBLE);
						} else {
							otherReasonEdit.setVisibility(View.GONE);
							// 选中的固定原因作为取消原因
							RadioButton checked = (RadioButton) group.findViewById(id);
							// RadioGroup passes -1 when the check is cleared, and findViewById
							// then yields null. In that case the reason keeps its previous value.
							if (checked != null) {
								reason = checked.getText().toString();
							}
						}
					}
				});
	}

	/*
	 * 请求账户信息
	 */
	private void requestAccountInfo() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("m_account", sp.getString(
				"phone", "")));
		// The shared request field is replaced by each request method before it launches.
		request = new HttpRequest();
		request.setParams(param);
		request.setUrl(ApiUrls.ACCOUNT_INFO);
		accountRequestTag = launchRequest(request, this);
	}

	private void submitCancel() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("m_order_id", orderId));
		param.add(new BasicNameValuePair("m_describe", reason));
		param.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(param);
		request.setUrl(ApiUrls.CANCEL_ORDER);
		cancelRequestTag = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String type, String json) {
		Log.i("--我的粉丝返回数据->>json>>", json);
		if (cancelRequestTag.equals(type)) {
			String content = ResponseParser.parseMessage(json, this);
			CustomToast.show(this, content, 2130903174,
					Toast.LENGTH_LONG);
			Intent intent = new Intent(CancalOrderActivity.this,
					MyOrderActivity.class);
			setResult(ResultCodes.CANCEL_ORDER, intent);
			finish();
		} else if (accountRequestTag.equals(type)) {
			// The account id from the reply is appended to the saved password before hashing. For
			// example, password p and id 42 hash the string "p42". The cancel request is then sent
			// with that token.
			String accountId = ResponseParser.parseData(json, this);
			String pwd = sp.getString(PrefKeys.PASSWORD, "");
			token = HashUtil.hash(pwd + accountId);
			submitCancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交
		case R.id.public_tv_bobo:
			// For the other-reason button, the typed text replaces any preset text left in the
			// reason. Otherwise the last checked preset's text is used. If the resulting reason is
			// empty, either because no preset was ever checked or because the box is blank, a
			// toast asks for one and nothing is sent.
			if (reasonRadioGroup.getCheckedRadioButtonId() == R.id.cancel_reason5) {
				reason = otherReasonEdit.getText().toString();
				if (StringUtil.isNotEmpty(reason)) {
					requestAccountInfo();
				} else {
					ToastUtil.show(this, "原因不能为空~");
				}

			} else {
				if (StringUtil.isNotEmpty(reason)) {
					requestAccountInfo();
				} else {
					ToastUtil.show(this, "原因不能为空~");
				}

			}

			break;
		default:
			break;
		}
	}

}
