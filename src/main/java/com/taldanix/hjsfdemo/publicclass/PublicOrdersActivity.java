/*
 * Sends shop order requests (confirm receipt, delete or cancel, submit a tracking number, change a
 * cart quantity) for a host Activity, which must implement RespondObserver. Each method stores the
 * task id returned by launchRequest. updateSuccessjson compares the incoming id against those ids
 * and, for the first three kinds, shows the server message in a toast.
 */
package com.taldanix.hjsfdemo.publicclass;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondObserver;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商城 网络请求封装
 *
 */
public class PublicOrdersActivity extends PublicDisplayActivity {
    private Activity activity;
    public SharedPreferences sp;
    /**
     * Task ids start empty so equals can be called before any request has run. A later request of
     * the same kind overwrites its id, so only the newest one is matched.
     */
    private String taskids = "";//确认收货
    private String taskid2 = "";//快递
    private String taskid3 = "";//购物车数量增减
    private String taskid1 = "";//订单删除/取消订单
    /**
     * Read once in the constructor, and all four requests send this cached value. A token saved to
     * preferences after construction is not seen by this instance.
     */
    private String m_token;


    public PublicOrdersActivity(Activity acActivity) {
        this.activity = acActivity;
        sp = acActivity.getSharedPreferences("UserProfile", acActivity.MODE_PRIVATE);
        m_token = sp.getString("m_token", "");
    }

    //确认收货
    public void networking(String m_id) {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_id", m_id));
        pList.add(new BasicNameValuePair("m_token", m_token));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.QRSHPATH);
        taskids = launchRequest(request, (RespondObserver) activity);
    }

    //订单删除/取消订单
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

    //快递
    public void networking2(String m_order_id, String express_number, String m_type) {
        List<NameValuePair> pList = new ArrayList<>();
        pList.add(new BasicNameValuePair("m_order_id", m_order_id));
        // The courier name is fixed here, whereas PublicOrders3Activity takes it from the caller.
        pList.add(new BasicNameValuePair("express_company", "顺丰快递"));
        pList.add(new BasicNameValuePair("express_number", express_number));
        pList.add(new BasicNameValuePair("m_type", m_type));
        pList.add(new BasicNameValuePair("m_token", m_token));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.SENDPATH);
        taskid2 = launchRequest(request, (RespondObserver) activity);
    }

    //购物车数量增减
    public void networking3(String m_cart_id, String m_num) {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        pList.add(new BasicNameValuePair("m_cart_id", m_cart_id));
        pList.add(new BasicNameValuePair("m_num", m_num));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.UPCARTJSPATH);
        taskid3 = launchRequest(request, (RespondObserver) activity);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---------->>json>>", json);
        // The message is extracted for every success response before any task id is checked,
        // including responses this object did not launch.
        String message = PublicJudgeEntity.jxJson7(json, activity);
        if (taskids.equals(taskid)) {
            // Prefixing "" turns a null message into the text "null" instead of passing null to
            // setText.
            ToastText.ShowToastwithImage(activity, "" + message);
        }
        if (taskid1.equals(taskid)) {
            ToastText.ShowToastwithImage(activity, "" + message);
        }
        if (taskid2.equals(taskid)) {
            ToastText.ShowToastwithImage(activity, "" + message);
        }
        // A cart quantity success is matched but does nothing, so cart updates show no toast.
        if (taskid3.equals(taskid)) {}
    }
}
