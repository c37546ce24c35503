/*
 * Sends donate-order requests (confirm receipt, delete or cancel, submit courier details, load the
 * order list) for a host Activity and shows the loaded orders in that activity's lv_donate list.
 * Each networking method builds name-value parameters, sets a URL on the inherited request,
 * launches it with the activity as observer and keeps the returned task id. updateSuccessjson
 * matches the incoming task id against those stored ids. Confirm, delete and courier successes
 * start a fresh list load, and list responses are parsed into the adapter.
 */
package com.taldanix.hjsfdemo.publicclass;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ListView;

import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondObserver;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.MyDonateOrderAdapter;
import com.taldanix.hjsfdemo.entity.DonateOrdersEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 赠书订单 网络请求封装
 *
 */
public class PublicOrders3Activity extends PublicDisplayActivity {
    /**
     * Cast to RespondObserver on every launch, so the host activity must implement that interface
     * or each request throws ClassCastException.
     */
    private Activity activity;
    public SharedPreferences sp;
    /**
     * Every task id field starts empty so updateSuccessjson can call equals on it before that kind
     * of request has run. Each launch overwrites the field, so only the latest request of each
     * kind is recognised.
     */
    private String taskids = "";//确认收货
    private String taskid2 = "";//快递
    private String taskid1 = "";//订单删除/取消订单
    /**
     * Read once in the constructor; networking, networking1 and networking2 send this cached
     * value, while networking3 and networking4 read the preference again on each call.
     */
    private String m_token;
    private String taskid4 = "";
    private String taskid5 = "";

    private MyDonateOrderAdapter adapter;//适配器
    private ListView lv_donate;

    public PublicOrders3Activity(Activity acActivity) {
        this.activity = acActivity;
        sp = acActivity.getSharedPreferences("UserProfile", acActivity.MODE_PRIVATE);
        m_token = sp.getString("m_token", "");
        adapter = new MyDonateOrderAdapter(acActivity);
        // lv_donate is looked up in the activity's current layout, so the activity needs its
        // content view set before this object is built.
        lv_donate = (ListView) acActivity.findViewById(R.id.lv_donate);
        lv_donate.setAdapter(adapter);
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
    public void networking2(String m_order_id, String express_company, String
            express_number, String m_type) {
        List<NameValuePair> pList = new ArrayList<>();
        pList.add(new BasicNameValuePair("m_order_id", m_order_id));
        pList.add(new BasicNameValuePair("express_company", express_company));
        pList.add(new BasicNameValuePair("express_number", express_number));
        pList.add(new BasicNameValuePair("m_type", m_type));
        pList.add(new BasicNameValuePair("m_token", m_token));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.SENDPATH);
        taskid2 = launchRequest(request, (RespondObserver) activity);
    }

    //订单数据
    public void networking3() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
        // The page number comes from the inherited PP field, converted to a string; the page size
        // is fixed at 100.
        pList.add(new BasicNameValuePair("m_page", PP + ""));
        pList.add(new BasicNameValuePair("m_count", "100"));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.WOMYDONATEPATH);//订单列表
        taskid4 = launchRequest(request, (RespondObserver) activity);
    }

    //订单数据
    public void networking4() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
        pList.add(new BasicNameValuePair("m_page", PP + ""));
        pList.add(new BasicNameValuePair("m_count", "100"));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.WOMYDONATEPATH);//订单列表
        // This is the same list request as networking3, but it is tracked as taskid5 so the
        // response goes to addData2 instead of addData.
        taskid5 = launchRequest(request, (RespondObserver) activity);
    }


    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---------->>json>>", json);
        // Confirm-receipt and delete/cancel successes reload the list through networking3. A
        // courier success reloads through networking4, so its list lands in addData2.
        if (taskids.equals(taskid)) {
            networking3();
        }
        if (taskid1.equals(taskid)) {
            networking3();
        }
        if (taskid2.equals(taskid)) {
            networking4();
        }
        if (taskid4.equals(taskid)) {
            addData(json, activity);//订单列表
        }
        if (taskid5.equals(taskid)) {
            addData2(json, activity);//订单列表
        }
    }


    public void addData(String json, Activity activity) {
        // The code is read first, but the list is parsed and passed to the adapter whatever the
        // code is. A code of "0" only adds the empty-history toast.
        String code = PublicJudgeEntity.jxJson6(json, activity);//判断是否正确
        //订单列表接口解析
        DonateOrdersEntity donateOrdersEntity = new DonateOrdersEntity();
        List<DonateOrdersEntity> list = donateOrdersEntity.jxJson(json);
        adapter.addWithClear(list);
        if ("0".equals(code)) {
            ToastText.ShowToastwithImage(activity, "暂无捐出记录，赶紧去捐书吧!");
        }
    }


    public void addData2(String json, Activity activity) {
        String code = PublicJudgeEntity.jxJson6(json, activity);//判断是否正确
        // Unlike addData, a new adapter is created and bound to the ListView before filling. The
        // adapter field then points to the new instance and the old one is dropped.
        adapter = new MyDonateOrderAdapter(activity);
        lv_donate.setAdapter(adapter);
        //订单列表接口解析
        DonateOrdersEntity donateOrdersEntity = new DonateOrdersEntity();
        List<DonateOrdersEntity> list = donateOrdersEntity.jxJson(json);
        adapter.addWithClear(list);
        if ("0".equals(code)) {
            ToastText.ShowToastwithImage(activity, "暂无捐出记录，赶紧去捐书吧!");
        }
    }

}
