/*
 * Lets a logged-in user top up a balance with a whole-number amount, paid through one of two
 * options chosen on screen. The next-step button checks the amount, then makes three chained
 * requests: GET_RAND with the stored phone, then either WX_PREPAY or ALT_ORDER, each carrying a
 * token derived from the first reply. updateSuccessjson tells the replies apart by the tags that
 * launchRequest returned. A WX_PREPAY reply fills the shared PayReq and starts a WxPayTask. An
 * ALT_ORDER reply is kept in prepayJson and a SignOrderTask is run on a new thread.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.http.request.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;
import com.taldanix.hjsfdemo.lin.util.DigestUtil;

import java.io.StringReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class RechargeActivity extends PublicDisplayActivity implements View.OnClickListener {

	private TextView phoneView;
	private TextView balanceView;
	private EditText amountInput;
	private ImageView secondOptionIcon;
	private ImageView firstOptionIcon;

	/**
	 * 0 selects the first option, which leads to WX_PREPAY; 1 selects the second, which leads to
	 * ALT_ORDER. With no option clicked the value stays 0.
	 */
	private int payType = 0;

	/**
	 * Each holds the id that launchRequest returned for its request; updateSuccessjson matches an
	 * incoming requestId against these to decide which step just finished.
	 */
	private String accountRequestTag = "";
	private String prepayRequestTag = "";
	private String orderRequestTag = "";
	/**
	 * Set from each GET_RAND reply and sent as m_token, so both payment requests must come after
	 * that reply.
	 */
	private String token = "";

	/**
	 * Raw ALT_ORDER reply, stored just before the order task is started.
	 */
	String prepayJson;

	/**
	 * Copied from the WX_PREPAY reply in handlePrepayResponse; sendWxPayRequest and
	 * buildUnifiedOrderXml read them, so they stay empty until that reply parses.
	 */
	private String appId = "";
	private String mchId = "";

	/**
	 * Built during field initialisation with the activity as context, so it exists before onCreate
	 * runs.
	 */
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

	PayReq payRequest;

	/**
	 * The method buildUnifiedOrderXml declares a local of the same name, which shadows this field
	 * inside it.
	 */
	StringBuffer xmlBuffer;

	Map<String, String> paramMap;

	@SuppressLint("HandlerLeak")
	Handler handler = new RechargeHandler(this);

	/**
	 * Whole amount entered by the user, set only after onClick validation passes; both payment
	 * requests send it and buildUnifiedOrderXml multiplies it by 100.
	 */
	int amount;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_recharge);
		payRequest = new PayReq();
		xmlBuffer = new StringBuffer();
		initViews();

	}

	private void initViews() {
		DisplayHelper.fitScreen(this);// 自适应分辨率
		addAectionhead(this, "返回", "充值", null);
		MyApplication.getInstance().addActivity(this);// 添加销毁数组
														// 开启优势界面全局销毁所有页面

		phoneView = (TextView) initFvById(this, R.id.phone_tv);
		// An empty phone here makes the next-step button refuse with a login prompt.
		phoneView.setText(sp.getString("phone", ""));
		balanceView = (TextView) initFvById(this, R.id.balance_tv);
		// Shows the stored balance followed by the 元 unit, or "0" if none is stored.
		balanceView.setText(sp.getString("m_money", "0") + "元");
		amountInput = (EditText) initFvById(this, R.id.amount_input);
		secondOptionIcon = (ImageView) initFvById(this,
				R.id.option_icon_alipay);
		firstOptionIcon = (ImageView) initFvById(this, R.id.option_icon_wx);

		initFvByIdClick(this, R.id.btn_next_step);
		initFvByIdClick(this, R.id.first_option);
		initFvByIdClick(this, R.id.second_option);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_option:
			payType = 0;
			firstOptionIcon.setImageResource(R.drawable.pg_xz_d);
			secondOptionIcon.setImageResource(R.drawable.pg_xz_g);
			break;
		case R.id.second_option:
			payType = 1;
			firstOptionIcon.setImageResource(R.drawable.pg_xz_g);
			secondOptionIcon.setImageResource(R.drawable.pg_xz_d);
			break;
		case R.id.btn_next_step:
			// Checks run in order and stop at the first failure: empty phone, empty amount,
			// non-integer, below 1. For example "abc" and "12.5" fail parsing, "0" and "-5" fail
			// the minimum, and "12" passes.
			final String phoneNumber = phoneView.getText().toString();
			final String amountTemp = amountInput.getText().toString();
			if (StringUtil.isEmpty(phoneNumber)) {
				ToastUtil.show(this, "请先登录~");
				return;
			}
			if (StringUtil.isEmpty(amountTemp)) {
				ToastUtil.show(this, "金额不能为空");
				return;
			}
			try {
				amount = Integer.valueOf(amountTemp);
			} catch (NumberFormatException e) {
				ToastUtil.show(this, "金额格式不正确");
				return;
			}
			if (amount < 1) {
				ToastUtil.show(this, "金额不能为0~");
				return;
			}
			// Only the account request starts here; the choice between the two payment requests is
			// made when its reply arrives.
			requestAccount();
			break;
		}
	}

	/**
	 * First step of every payment: sends the stored phone to GET_RAND, whose reply data becomes
	 * part of the token.
	 */
	private void requestAccount() {

		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("m_account", sp.getString("phone",
				"")));

		request = new HttpRequest();
		request.setParams(parms);
		request.setUrl(ApiUrls.GET_RAND);// 根据服务器接口更改

		accountRequestTag = launchRequest(request, this);
	}

	/**
	 * Sends the amount and the current token to WX_PREPAY; the reply goes to handlePrepayResponse.
	 */
	private void requestWxPrepay() {

		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("total_fee", amount + ""));
		parms.add(new BasicNameValuePair("m_token", token));

		request = new HttpRequest();
		request.setParams(parms);
		request.setUrl(ApiUrls.WX_PREPAY);// 根据服务器接口更改

		prepayRequestTag = launchRequest(request, this);
	}

	/**
	 * Same parameters as requestWxPrepay, sent to ALT_ORDER; the reply triggers the order thread.
	 */
	private void requestAltOrder() {

		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("total_fee", amount + ""));
		parms.add(new BasicNameValuePair("m_token", token));

		request = new HttpRequest();
		request.setParams(parms);
		request.setUrl(ApiUrls.ALT_ORDER);// 根据服务器接口更改

		orderRequestTag = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String requestId, String json) {
		Log.i("--充值->>json>>", json);

		if (accountRequestTag.equals(requestId)) {
			// The token joins the stored "mypsw" value and the returned data before hashing, e.g.
			// "abc" plus "123" gives hash("abc123").
			String responseMess = ResponseParser.getData(json, this);
			token = HashUtil.hash(sp.getString("mypsw", "")
					+ responseMess);
			// payType is read when the reply arrives, so the option selected at that moment
			// decides which request follows.
			if (payType == 0) {
				requestWxPrepay();
			} else {
				requestAltOrder();
			}
		} else if (prepayRequestTag.equals(requestId)) {
			handlePrepayResponse(json);
		} else if (orderRequestTag.equals(requestId)) {
			prepayJson = json;
			startOrderThread();
		}
	}

	/**
	 * Any missing key makes getString throw, and the catch then shows the server's message
	 * instead. packageValue is always the fixed "Sign=WXPay"; the other PayReq fields come
	 * straight from the reply's data object.
	 */
	private void handlePrepayResponse(String json) {
		try {
			JSONObject res = new JSONObject(json);
			JSONObject data = res.getJSONObject("data");
			wxApi.registerApp(data.getString("appid"));
			appId = data.getString("appid");
			mchId = data.getString("mch_id");
			payRequest.appId = data.getString("appid");
			payRequest.partnerId = data.getString("mch_id");
			payRequest.prepayId = data.getString("prepay_id");
			payRequest.packageValue = "Sign=WXPay";
			payRequest.nonceStr = data.getString("nonce_str");
			payRequest.timeStamp = data.getString("timestamp");
			payRequest.sign = data.getString("sign");
			// Runs only after every PayReq field has been set from the reply.
			new WxPayTask(RechargeActivity.this).execute();
		} catch (Exception e) {
			ToastUtil.show(this, ResponseParser.getMessage(json, this));
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes a RECHARGE_DONE result from a child screen up to this activity's caller and
		// closes this screen.
		if (resultCode == ResultCodes.RECHARGE_DONE) {
			Intent intent = new Intent();
			setResult(ResultCodes.RECHARGE_DONE, intent);
			finish();
		}
	}

	/**
	 * Runs SignOrderTask on a new background thread rather than on the UI thread.
	 */
	public void startOrderThread() {
		SignOrderTask signOrderTask = new SignOrderTask(RechargeActivity.this);
		new Thread(signOrderTask).start();
	}

	/**
	 * Logs the PayReq fields as name/value pairs under the "orion" tag, in the same order as the
	 * unified-order parameters.
	 */
	final void logSignParams() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("appid", payRequest.appId));
		params.add(new BasicNameValuePair("noncestr", payRequest.nonceStr));
		params.add(new BasicNameValuePair("package", payRequest.packageValue));
		params.add(new BasicNameValuePair("partnerid", payRequest.partnerId));
		params.add(new BasicNameValuePair("prepayid", payRequest.prepayId));
		params.add(new BasicNameValuePair("timestamp", payRequest.timeStamp));
		params.add(new BasicNameValuePair("sign", payRequest.sign));
		Log.e("orion", params.toString());
	}

	/**
	 * Registers appId again before sending the request, so it depends on handlePrepayResponse
	 * having filled appId.
	 */
	final void sendWxPayRequest() {
		wxApi.registerApp(appId);
		wxApi.sendReq(payRequest);
	}

	/**
	 * 生成通过统一下单
	 */
	final String buildUnifiedOrderXml() {
		StringBuffer xmlBuffer = new StringBuffer();
		String xmlString = null;
		try {

			randomNonceStr();
			String spbillCreateIp = "127.0.0.1";
			// The cast to long keeps the product from overflowing int: 30000000 × 100 =
			// 3000000000, which is above Integer.MAX_VALUE.
			String totalFee = "" + (long) amount * 100;
			String tradeType = "APP";
			// 随机生成订单号
			String orderNo = randomOutTradeNo();
			// 组装参数
			xmlBuffer.append("</xml>");

			// Parameters are listed in alphabetical key order with sign last, then turned into XML
			// by toXmlString. Any exception leaves xmlString null, and the method returns null.
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", appId));
			packageParams.add(new BasicNameValuePair("body", "demoshop"));
			packageParams.add(new BasicNameValuePair("mch_id", mchId));
			packageParams.add(new BasicNameValuePair("nonce_str", payRequest.nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url",
					"http://www.shop.example/"));
			packageParams.add(new BasicNameValuePair("out_trade_no", orderNo));
			packageParams.add(new BasicNameValuePair("spbill_create_ip",
					spbillCreateIp));
			packageParams.add(new BasicNameValuePair("total_fee", totalFee));
			packageParams.add(new BasicNameValuePair("trade_type", tradeType));
			packageParams.add(new BasicNameValuePair("sign", payRequest.sign));
			xmlString = toXmlString(packageParams);
		} catch (Exception e) {
		}
		return xmlString;
	}

	/**
	 * 解析xmlString生成Map
	 */
	public Map<String, String> parseXmlToMap(String xmlString) {
		Map<String, String> xmlMap = null;
		try {
			xmlMap = new HashMap<String, String>();
			// 创建一个xml解析器
			XmlPullParser xmlPullParser = Xml.newPullParser();
			// 准备一个字符输入流
			xmlPullParser.setInput(new StringReader(xmlString));
			// 得到读取当前事件的代号
			int eventCode = xmlPullParser.getEventType();
			String tag = null;
			while (eventCode != XmlPullParser.END_DOCUMENT) {

				tag = xmlPullParser.getName();
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if (!"xml".equals(tag)) {
						xmlMap.put(tag, xmlPullParser.nextText());
					}
					break;

				default:
					break;
				}

				eventCode = xmlPullParser.next();
			}
		} catch (Exception e) {
			Log.e("orion", e.toString());
			xmlMap = null;
		}
		return xmlMap;
	}

	/**
	 * 生成随机字符串
	 */
	private String randomNonceStr() {
		// Turns a fresh random long into its decimal string and passes those bytes to
		// DigestUtil.digest.
		return DigestUtil.digest(String.valueOf(new SecureRandom()
				.nextLong()).getBytes());
	}

	/**
	 * 生成随机订单号
	 */
	private String randomOutTradeNo() {
		return DigestUtil.digest(String.valueOf(new SecureRandom()
				.nextLong()).getBytes());
	}

	/**
	 * 生成xmlString
	 */
	private String toXmlString(List<NameValuePair> params) {
		// Wraps each pair as <name>value</name> inside one <xml> root, in list order, and logs the
		// result. For example ("appid","x") gives "<xml><appid>x</appid></xml>".
		StringBuilder xmlBuilder = new StringBuilder();
		xmlBuilder.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			xmlBuilder.append("<" + params.get(i).getName() + ">");
			xmlBuilder.append(params.get(i).getValue());
			xmlBuilder.append("</" + params.get(i).getName() + ">");
		}
		xmlBuilder.append("</xml>");
		Log.e("orion", xmlBuilder.toString());
		return xmlBuilder.toString();
	}

}
