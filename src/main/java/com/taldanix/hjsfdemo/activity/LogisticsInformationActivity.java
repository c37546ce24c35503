/*
 * Shows the tracking details of one order. onCreate reads the order id and the Logistics flag from
 * the intent and the token from preferences, builds the views, then sends one request.
 * updateSuccessjson draws the reply into the header views and the list adapter. On a failed reply,
 * the text shown depends on whether the Logistics extra equals 1.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.LogisticsinformationAdapter;
import com.taldanix.hjsfdemo.entity.LogisticsinDetailEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Desc：物流信息详情
 */
public class LogisticsInformationActivity extends PublicDisplayActivity {

	private ListView listView;
	private ImageView iv_head;
	private TextView tv_status, tv_company, tv_number, tv_messages;

	private List<LogisticsinDetailEntity.OrdersBookEntity> list;

	private LogisticsinformationAdapter adapter;

	private String order_id = "";
	/**
	 * Extra Logistics; the value "1" selects the failure message that refers the user to the
	 * seller.
	 */
	private String logistics = "";

	private String taskid1 = "";

	private String m_token = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_information);
		PublicMethod.returnFinishLinear(LogisticsInformationActivity.this);
		// 添加ActionBar
		addAectionhead(this, "返回", "物流信息", null);
		m_token = sp.getString("m_token", "");

		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		logistics = intent.getStringExtra("Logistics");

		// The views are set up before networking so the reply handler can fill them.
		initView();

		networking();

	}

	private void initView() {
		iv_head = (ImageView) initFvById(this,R.id.log_iv_head);
		tv_status = (TextView) initFvById(this,R.id.log_tv_status);

		tv_messages = (TextView) initFvById(this,R.id.tv_logistics_messages);

		tv_company = (TextView) initFvById(this,R.id.log_tv_cxgs);
		tv_number = (TextView) initFvById(this,R.id.log_iv_number);

		adapter = new LogisticsinformationAdapter(this);
		listView = (ListView) initFvById(this,R.id.log_lv_data);
		listView.setAdapter(adapter);
	}

	private void networking() {

		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_order_id", order_id));
		pList.add(new BasicNameValuePair("m_token", m_token));
		pList.add(new BasicNameValuePair("m_type","1"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.WLPATH);
		taskid1 = launchRequest(request, this);

	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
			Log.i("---------->>json>>", json);
		if (taskid1.equals(taskid)) {
			// jxJson6 yields the reply code; only "1" leads to parsing the details.
			String code = PublicJudgeEntity.jxJson6(json, this);
			if ("1".equals(code)) {
				LogisticsinDetailEntity logisticsinDetailEntity = new LogisticsinDetailEntity();
				logisticsinDetailEntity = logisticsinDetailEntity.jxJson(json);
				// Glide is only called on the main thread. Off it, the image is skipped but the
				// text fields are still filled.
				if (Util.isOnMainThread()) {
					Glide.with(this).load(logisticsinDetailEntity.getAddressEntity().getM_pic()).into(iv_head);
				}
				tv_status.setText(logisticsinDetailEntity.getAddressEntity().getM_status());
				tv_company.setText("承运公司：" + logisticsinDetailEntity.getAddressEntity().getM_name());
				tv_number.setText("运单编号："+logisticsinDetailEntity.getAddressEntity().getM_express_number());
				
				list = logisticsinDetailEntity.getoList();
				adapter.addWithClear(list);
			} else {
				if (StringUtil.isNotEmpty(logistics) && logistics.equals("1")) {
					tv_messages.setText("该单号暂无物流进展，请稍后再试，或联系卖家咨询。");
				}else {
					tv_messages.setText("该单号暂无物流进展，请稍后再试，或检查物流公司和单号是否有误。");
				}
				// The status always reads 无法查询 on failure, whichever message was chosen above.
				tv_status.setText("无法查询");
			}
		}

	}

}
