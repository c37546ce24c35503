/*
 * Confirmation popup for order actions. The launching Intent carries the order id and the type,
 * face and confirm flags, which decide which requests the yes button sends. Every matching reply
 * shows a toast, sets result code MOTOOCO and finishes the popup. The yes button is disabled while
 * a request is pending, and updateHttpFail enables it again.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublicPopupsActivity extends PublishedActivity implements View.OnClickListener {

	private Button dialog_yes, dialog_no;
	private String order, type, face,confirm,m_token;
	/**
	 * One id per request so replies can be matched; empty strings keep the equals checks valid
	 * before any request has gone out.
	 */
	private String taskids = "", taskid1 = "", taskid4 = "", taskid2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSystemBar();
		setContentView(R.layout.activity_public_popups);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		m_token = sp.getString("m_token","");
		dialog_no = (Button) findViewById(R.id.dialog_popups_no);
		dialog_no.setOnClickListener(this);
		dialog_yes = (Button) findViewById(R.id.dialog_popups_yes);
		dialog_yes.setOnClickListener(this);
		// order_id1 feeds all four requests: as m_id for QRSHPATH and DDDELPATH, and as m_order_id
		// for the two cancel paths.
		order = intent.getStringExtra("order_id1");
		type = intent.getStringExtra("type");
		face = intent.getStringExtra("face");
		confirm = intent.getStringExtra("confirm");
	}

	/**
	 * Sends order and token to QRSHPATH; chosen when the confirm extra equals "confirm".
	 */
	public void networking() {
		List<NameValuePair> pList=new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_id",order));
		pList.add(new BasicNameValuePair("m_token",m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.QRSHPATH);
		taskids = launchRequest(request, this);
	}
	/**
	 * Adds the type extra as m_type; chosen whenever type is non-empty.
	 */
	public void networking1() {
		List<NameValuePair> pList=new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_id",order));
		pList.add(new BasicNameValuePair("m_type",type));
		pList.add(new BasicNameValuePair("m_token",m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.DDDELPATH);
		taskid1 = launchRequest(request, this);
	}
	public void networking2() {
		List<NameValuePair> pList=new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_order_id",order));
		pList.add(new BasicNameValuePair("m_token",m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.BUYCANCELPATH);
		taskid2 = launchRequest(request, this);
	}
	/**
	 * Chosen when face is "sell"; its id is kept in taskid4.
	 */
	public void networking3() {
		List<NameValuePair> pList=new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_order_id",order));
		pList.add(new BasicNameValuePair("m_token",m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.FACECANCELPATH);
		taskid4 = launchRequest(request, this);
	}
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("---------->>json>>", json);
		if (taskids.equals(taskid)) {
			String obj7 = PublicJudgeEntity.jxJson7(json, this);
			ToastText.ShowToastwithImage(this, "" + obj7);
			Intent intent2 = new Intent(PublicPopupsActivity.this, MyOrderActivity.class);
			// The caller that started this popup for a result receives code MOTOOCO; the intent's
			// MyOrderActivity target is not started here.
			PublicPopupsActivity.this.setResult(IntentNameList.MOTOOCO, intent2);
			finish();
		}
		if (taskid1.equals(taskid)) {
			String obj7 = PublicJudgeEntity.jxJson7(json, this);
			ToastText.ShowToastwithImage(this, "" + obj7);
			Intent intent1 = new Intent(PublicPopupsActivity.this, MyOrderActivity.class);
			PublicPopupsActivity.this.setResult(IntentNameList.MOTOOCO, intent1);
			finish();
		}
		if (taskid2.equals(taskid)) {
			String obj7 = PublicJudgeEntity.jxJson7(json, this);
			ToastText.ShowToastwithImage(this, "" + obj7);
			Intent intent1 = new Intent(PublicPopupsActivity.this, MyOrderActivity.class);
			PublicPopupsActivity.this.setResult(IntentNameList.MOTOOCO, intent1);
			finish();
		}
		if (taskid4.equals(taskid)) {
			String obj7 = PublicJudgeEntity.jxJson7(json, this);
			ToastText.ShowToastwithImage(this, "" + obj7);
			Intent intent1 = new Intent(PublicPopupsActivity.this, MyOrderActivity.class);
			PublicPopupsActivity.this.setResult(IntentNameList.MOTOOCO, intent1);
			finish();
		}
	}

	@Override
	public void updateHttpFail(String taskid) {
		dialog_yes.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_popups_no:
				this.finish();
				break;
			case R.id.dialog_popups_yes:
				// Disabled first so repeated taps cannot launch duplicate requests while one is
				// pending.
				dialog_yes.setEnabled(false);
				// The checks are independent ifs, so extras that match several conditions send
				// several requests in one tap. For example, a non-empty type with face "buy" sends
				// both networking1 and networking2. If nothing matches, no request is sent and yes
				// stays disabled.
				if (StringUtil.isNotEmpty(type)){
					networking1();
				}
				if ("buy".equals(face)){
					networking2();
				}
				if ("sell".equals(face)){
					networking3();
				}
				if ("confirm".equals(confirm)){
					networking();
				}
				break;
			default:
				break;
		}
	}

	private void initSystemBar() {
		// Tints the status bar only from API 19 on; here it runs before setContentView.
		if (Build.VERSION.SDK_INT >= 19) {
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			//开启状态栏着色
			tintManager.setStatusBarTintEnabled(true);
			//状态栏着色资源
			tintManager.setStatusBarTintResource(R.color.main_color_tone);
		}
	}
}
