/*
 * Shows tracking details for one order whose id arrives in the "order_id" extra. onCreate builds
 * the views and requests an account token. That reply produces tokenValue from the stored key,
 * which then sends the tracking request with the order id. The tracking reply is parsed twice: the
 * "info" object fills the header fields and logo, and the "express" array goes to ExpressAdapter
 * for the list. Replies are told apart by the two stored request ids.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.network.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.ExpressAdapter;
import com.taldanix.hjsfdemo.lin.constants.HJApiUrls;
import com.taldanix.hjsfdemo.lin.constants.PrefKeys;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 页面名称：物流信息
 * 
 */
public class LogisticsInformationActivity extends PublicDisplayActivity{
	private AddressRecord orderInfo;
	private List<AddressRecord> expressList;
	private ImageView logoImage;
	private TextView expressNameText, companyText, orderNoText;
	private String orderId = "";
	private ExpressAdapter expressAdapter;
	private ListView expressListView;
	private String accountRequestId = "", expressRequestId = "";
	private String tokenValue = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lin_activity_logistics_information);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("order_id");
		initViews();
		requestAccount();
	}

	private void initViews(){
		DisplayHelper.init(LogisticsInformationActivity.this);
		addAectionhead(this, "返回", "物流信息", null);
		logoImage = (ImageView) initFvById(this, R.id.iv_work_order_logo);
		expressNameText = (TextView) initFvById(this, R.id.tv_express_company_name);
		companyText = (TextView) initFvById(this, R.id.tv_express_carrier);
		orderNoText = (TextView) initFvById(this, R.id.tv_express_tracking_number);
		expressAdapter = new ExpressAdapter(this);
		expressListView = (ListView) initFvById(this, R.id.lv_express_information);
		// The adapter is attached empty; its data arrives with the tracking reply.
		expressListView.setAdapter(expressAdapter);
	}
	
	//请求账号信息
	private void requestAccount(){
		List<NameValuePair> forms = new ArrayList<NameValuePair>();
		// Uses the phone saved at login as the account, or an empty string if none is stored.
		forms.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		
		request = new HttpRequest();
		request.setParams(forms);
		request.setUrl(HJApiUrls.ACCOUNT_TOKEN);
		accountRequestId = launchRequest(request, this);
	}
	
	//根据订单查询物流信息
	private void requestExpress() {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("m_order_id", orderId));
		// tokenValue is set only by the account reply, and requestExpress is called only after
		// that.
		form.add(new BasicNameValuePair("m_token", tokenValue));
		
		request = new HttpRequest();
		request.setParams(form);
		request.setUrl(HJApiUrls.EXPRESS_INFO);
		expressRequestId = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String whichRequest, String json) {
		Log.i("---------->>json>>", whichRequest);
		if(expressRequestId.equals(whichRequest)){
			orderInfo = new AddressRecord();
			// A to D are assigned before parsing "info", then A and B are reassigned before
			// parsing "express", so each parse call runs with its own set.
			A = "m_express";
			B = "m_name";
			C = "m_pic";
			D = "m_status";
			orderInfo = jxjsondataEntity(orderInfo, json, "info");
			// showOrderInfo reads orderInfo, so it has to run after the "info" parse.
			showOrderInfo();
			A = "context";
			B = "time";
			expressList = jxjsondata(orderInfo, json, "express");
			expressAdapter.setData(expressList);
		}else if(accountRequestId.equals(whichRequest)){
			String returnToken = ResponseParser.getToken(json, this);
			// 用本地保存的密钥与返回值生成令牌
			tokenValue = HashUtil.encrypt(sp.getString(
					PrefKeys.TOKEN_KEY, "")
					+ returnToken);
			// Chained here so the token exists before the tracking request is built.
			requestExpress();
		}
	}
	
	private void showOrderInfo() {
		// Passing null as the listener means no load callbacks; the image uses the shared options
		// from DisplayHelper.
		ImageLoader.getInstance().displayImage(orderInfo.getC(), logoImage, DisplayHelper.getImageOptions(),
				null);
		expressNameText.setText(orderInfo.getD());
		companyText.setText("承运公司：" + orderInfo.getB());
		orderNoText.setText("运单编号：" + orderInfo.getA());
	}

}
