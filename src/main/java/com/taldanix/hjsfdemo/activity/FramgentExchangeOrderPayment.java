/*
 * Shows a list of orders from the CommonConnection.OR1NOPAYPATH endpoint through a MyOrderAdapter.
 * onCreateView inflates the layout and stores the token from the arguments. onStart and onResume
 * each send a request and then rebuild the list. onPause adds nothing. updateSuccessjson checks
 * the task id against the last launch before handing the JSON to addData. addData loads the parsed
 * orders and shows the no-order panel when jxJson6 gives "0".
 */
package com.taldanix.hjsfdemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landalix.display.MainFragment;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.MyOrderAdapter;
import com.taldanix.hjsfdemo.entity.OrdersEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FramgentExchangeOrderPayment extends MainFragment {
    private View view;
    private ListView lv_order;
    private int PP = 1;
    /**
     * Remembers the id of the latest request; a later networking call overwrites it so only its
     * response is accepted.
     */
    private String taskids = "";

    private String token = "";

    private MyOrderAdapter adapter;
    private LinearLayout no_order;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.framgent_exchange_order_payment, container, false);

        // The fragment needs an arguments Bundle with "m_token"; a null Bundle throws here and a
        // missing key gives a null token.
        token = getArguments().getString("m_token");

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and resume both trigger this refresh, so two requests are made when the fragment
        // first appears.
        networking();
        initView();
    }

    /**
     * Only delegates to the base class; no request state is touched when pausing.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        networking();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initView() {
        // Every refresh hides the panel and sets a new adapter, clearing rows shown before.
        no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
        no_order.setVisibility(View.GONE);
        adapter = new  MyOrderAdapter(getActivity());
        lv_order = (ListView) view.findViewById(R.id.order_lv_data);
        lv_order.setAdapter(adapter);
    }


    private void networking() {
        List<NameValuePair> pList = new ArrayList<>();
        // Only the token is sent with this request.
        pList.add(new BasicNameValuePair("m_token", token));

        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.OR1NOPAYPATH);
        // This id is what the next response must carry to be used.
        taskids = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---------->>json>>", json);

        // Responses to any request other than the latest are skipped after being logged.
        if (taskids.equals(taskid)) {
            addData(json,getActivity());
        }
    }

    //加载列表数据
    public void addData(String json, Activity activity) {
        // The value from jxJson6 only chooses whether the empty-state panel becomes visible.
        String code = PublicJudgeEntity.jxJson6(json, activity);
        OrdersEntity ordersEntity = new OrdersEntity();
        List<OrdersEntity> list = ordersEntity.jxJson(json);
        // The parsed list goes to the adapter in every case, independent of code.
        adapter.addWithClear(list);
        // Only the string "0" shows the panel; a null code is safe to compare here.
        if ("0".equals(code)) {
            no_order.setVisibility(View.VISIBLE);
        }
    }

}
