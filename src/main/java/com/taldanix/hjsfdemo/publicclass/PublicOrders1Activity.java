/*
 * Runs the redemption order list. The constructor reads the saved m_token and binds a
 * MyOrderAdapter to the order list view, and the public networking methods send confirm-receipt,
 * delete and ship requests through the inherited launchRequest, keeping each returned task id.
 * updateSuccessjson matches an incoming task id to those ids: each action result toasts and
 * triggers a list fetch, and the list result replaces the adapter's rows. The host Activity must
 * implement RespondObserver.
 */
package com.taldanix.hjsfdemo.publicclass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ListView;

import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondObserver;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.MyOrderAdapter;
import com.taldanix.hjsfdemo.entity.OrdersEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 换购订单
 */
public class PublicOrders1Activity extends PublicDisplayActivity {
	private Activity activity;
	private MyOrderAdapter adapter;
	private ListView lv_order;
	public SharedPreferences sp;
	private String m_token;

	/**
	 * Task ids start as "" so equals never meets null; each request overwrites its id, so only the
	 * latest request of a kind is matched.
	 */
	private String taskids = "";
	// 删除换购订单
	private String taskid1 = "";
	private String taskid4 = "";
	private String taskid2 = "";

	public PublicOrders1Activity(Activity activity) {
		this.activity = activity;
		sp = activity.getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
		// Cached once; networking3 instead rereads preferences on every call.
		m_token = sp.getString("m_token", "");
		adapter = new MyOrderAdapter(activity);
		lv_order = (ListView) initFvById(activity, R.id.order_lv_data);
		lv_order.setAdapter(adapter);
	}

	/**
	 * 确认收货
	 */
	public void networking(String m_id) {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_id", m_id));
		pList.add(new BasicNameValuePair("m_token", m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.QRSHPATH);
		taskids = launchRequest(request, (RespondObserver) activity);
	}

	/**
	 * 删除订单
	 */
	public void networking1(String m_id, String type) {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_id", m_id));
		pList.add(new BasicNameValuePair("m_type", type));
		pList.add(new BasicNameValuePair("m_token", m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.DDDELPATH);
		taskid1 = launchRequest(request, (RespondObserver) activity);
	}

	/**
	 * 送出物品
	 */
	public void networking2(String m_id, String number, String type) {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_order_id", m_id));
		// The courier name is a fixed string; only the tracking number comes from the caller.
		pList.add(new BasicNameValuePair("express_company", "顺丰快递"));
		pList.add(new BasicNameValuePair("express_number", number));
		pList.add(new BasicNameValuePair("m_type", type));
		pList.add(new BasicNameValuePair("m_token", m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.SENDPATH);
		taskid2 = launchRequest(request, (RespondObserver) activity);
	}

	/**
	 * 换货记录
	 */
	private void networking3() {

		// Private and called only from updateSuccessjson, so the list loads only after an action
		// result arrives.
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		// Rereads the token so a token saved since construction is used.
		pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
		// Page number from the inherited PP, 100 orders per page.
		pList.add(new BasicNameValuePair("m_page", "" + PP));
		pList.add(new BasicNameValuePair("m_count", "100"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.HSDDPATH);
		taskid4 = launchRequest(request, (RespondObserver) activity);

	}

	// 解析数据
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("---------->>json>>", json);
		if (taskids.equals(taskid)) {

			// 确认收货之后刷新
			String message = PublicJudgeEntity.jxJson4(json, activity);
			ToastText.ShowToastwithImage(activity, "" + message);
			networking3();
		}
		if (taskid1.equals(taskid)) {
			String message = PublicJudgeEntity.jxJson4(json, activity);
			// 提示信息
			ToastText.ShowToastwithImage(activity, "" + message);
			networking3();
		}
		if (taskid2.equals(taskid)) {
			// 送出物品之后刷新
			String message = PublicJudgeEntity.jxJson4(json, activity);
			ToastText.ShowToastwithImage(activity, "" + message);
			networking3();
		}
		if (taskid4.equals(taskid)) {
			addData(json, activity);
		}
	}

	// 添加数据
	public void addData(String json, Activity activity) {
		// Code "0" means an empty history here: rows are still replaced by whatever jxJson parsed,
		// then a hint toast follows.
		String code = PublicJudgeEntity.jxJson6(json, activity);
		OrdersEntity ordersEntity = new OrdersEntity();
		List<OrdersEntity> list = ordersEntity.jxJson(json);
		adapter.addWithClear(list);
		if ("0".equals(code)) {
			ToastText.ShowToastwithImage(activity, "暂无换购记录，赶紧去换购吧!");
		}

	}

}
