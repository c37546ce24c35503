/*
 * Lists the books the user has exchanged. onStart calls networking, which shows a dialog and
 * requests up to 100 orders for the stored m_token from CommonConnection.HSDDPATH.
 * updateSuccessjson passes the matching response to addData, which fills a fresh adapter, closes
 * the dialog and shows an empty-state view with a toast when the returned code is "0". The back
 * button opens MainActivity when the activity was launched with back set to "back", and otherwise
 * just finishes. Because the fetch runs in onStart, the list reloads each time the activity
 * becomes visible again.
 */
package com.taldanix.hjsfdemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landalix.custom.DialogUtils;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.MyOrderAdapter;
import com.taldanix.hjsfdemo.entity.OrdersEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyOrderActivity extends PublicDisplayActivity implements View.OnClickListener {

	private LinearLayout ll_fh,no_order;// 返回按钮布局点击监听
	private ListView lv_order;
	private MyOrderAdapter adapter;
	private String back;
	private String m_order_id;// 订单ID
	private DialogUtils dialogUtils;
	/**
	 * Task id of the latest order request, matched in updateSuccessjson.
	 */
	private String taskids = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		addAectionhead(this, "返回", "我换购的书", null);
		dialogUtils = new DialogUtils(this);
		// May be null when the launcher sent no "back" extra; the click handler then simply
		// finishes.
		back = getIntent().getStringExtra("back");
		no_order = (LinearLayout)findViewById(R.id.ll_no_order);
		// Stays hidden until a response reports code "0".
		no_order.setVisibility(View.GONE);
		initView();
	}

	private void initView() {
		ll_fh = (LinearLayout)findViewById(R.id.public_ll_fh);
		ll_fh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//back 值为 "back" 时跳到主界面，否则直接关闭
				if (StringUtil.isNotEmpty(back) && "back".equals(back)) {
					// Launched with back set to "back", so MainActivity is opened explicitly
					// before this screen closes.
					Intent intent = new Intent(MyOrderActivity.this,MainActivity.class);
					startActivity(intent);
					finish();
				}else{
					finish();
				}
				
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Fetching here, not in onCreate, refreshes the list whenever the user returns to this
		// screen.
		networking();
	}

	private void networking() {
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		// An empty token is sent when none is stored.
		pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
		pList.add(new BasicNameValuePair("m_page", PP + ""));
		// A fixed count of 100 is requested, and no further pages are fetched.
		pList.add(new BasicNameValuePair("m_count", "100"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.HSDDPATH);
		taskids = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("---------->>json>>",json);
		if (taskids.equals(taskid)) {
			// Only the response to the latest request reaches addData.
			addData(json, this);
		}
	}

	public void addData(String json, final Activity _mActivity) {
		// A new adapter is created and bound on every response, so stale rows never survive a
		// reload.
		adapter = new MyOrderAdapter(this);
		lv_order = initFvById(this, R.id.order_lv_data);
		lv_order.setAdapter(adapter);
		// jxJson6 reads the response code; "0" selects the empty-state branch below.
		String code = PublicJudgeEntity.jxJson6(json, _mActivity);
		OrdersEntity entity = new OrdersEntity();
		List<OrdersEntity> list = entity.jxJson(json);
		// The list is parsed and shown even when the code is "0".
		adapter.addWithClear(list);
		dialogUtils.closeDialog();
		//如果返回数据为0则提示 暂无换购记录
		if ("0".equals(code)) {
			// Empty state: the placeholder layout appears and a toast with an image prompts the
			// user to exchange a book.
			no_order.setVisibility(View.VISIBLE);
			ToastText.ShowToastwithImage(this, "暂无换购记录，赶紧去换购吧!");
		} else {
			no_order.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only result code IntentNameList.MOTOOCO triggers a reload; other results leave the list
		// as is.
		if (resultCode == IntentNameList.MOTOOCO) {
			// 刷新页面
			networking();
			// closeDialog runs right after networking calls getDialog.
			dialogUtils.closeDialog();
		}
	}
}
