package com.taldanix.hjsfdemo.publicclass;

import android.app.Activity;
import android.util.Log;

import com.melsarix.framework.net.HttpHelper;
import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondInterface;
import com.melsarix.framework.net.base.RespondObserver;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 第三方支付（微信、支付宝）: asks the server for a prepay order with the same fields as the balance
 * payment (BALANCEPATH), then hands it to the payment client. There is no payment client on this
 * machine: the WeChat SDK stand-in sends nothing and no Alipay client is present, so every payment
 * ends unpaid and the order stays 待付款.
 */
public class ThirdPartyPayment implements RespondObserver {

	private Activity activity;
	private String taskid1 = "", taskid2 = "";

	public ThirdPartyPayment(Activity activity) {
		this.activity = activity;
	}

	/** 微信支付 **/
	public void networking(String order_id, String from, String total_fee, String m_token, String total_integ, String m_cart_id) {
		taskid1 = prepay(CommonConnection.WEIXINPATH, order_id, from, total_fee, m_token, total_integ, m_cart_id);
	}

	/** 支付宝支付 **/
	public void networking2(String order_id, String from, String total_fee, String m_token, String total_integ, String m_cart_id) {
		taskid2 = prepay(CommonConnection.ZHIFUBAOPATH, order_id, from, total_fee, m_token, total_integ, m_cart_id);
	}

	private String prepay(String url, String order_id, String from, String total_fee, String m_token, String total_integ, String m_cart_id) {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_token));
		pList.add(new BasicNameValuePair("total_fee", total_fee));
		pList.add(new BasicNameValuePair("total_integ", total_integ));
		pList.add(new BasicNameValuePair("m_order_id", order_id));
		pList.add(new BasicNameValuePair("m_from", from));
		pList.add(new BasicNameValuePair("m_cart_id", m_cart_id));
		BaseRequest request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(url);
		return HttpHelper.getInstance().launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("--第三方支付--", json);
		if (!taskid1.equals(taskid) && !taskid2.equals(taskid)) {
			return;
		}
		if (!"1".equals(PublicJudgeEntity.jxJson6(json, activity))) {
			ToastText.ShowToastwithImage(activity, PublicJudgeEntity.jxJson7(json, activity));
			return;
		}
		boolean sent = false;
		if (taskid1.equals(taskid)) {
			JSONObject obj = new JSONObject();
			try {
				obj = new JSONObject(json).getJSONObject("obj");
			} catch (Exception e) {
				e.printStackTrace();
			}
			PayReq req = new PayReq();
			req.appId = obj.optString("appid");
			req.partnerId = obj.optString("partnerid");
			req.prepayId = obj.optString("prepayid");
			req.nonceStr = obj.optString("noncestr");
			req.timeStamp = obj.optString("timestamp");
			req.packageValue = obj.optString("package");
			req.sign = obj.optString("sign");
			IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
			api.registerApp(req.appId);
			sent = api.sendReq(req);
		}
		// The Alipay order string would go to the Alipay client, which this machine does not have.
		if (!sent) {
			ToastText.ShowToastwithImage(activity, "支付未完成");
		}
	}

	@Override
	public void updateSuccess(String taskid, RespondInterface respond, String json) {
	}

	@Override
	public void updateResponseError(String taskid, String rspdesc) {
	}

	@Override
	public void updateHttpFail(String taskid) {
	}
}
