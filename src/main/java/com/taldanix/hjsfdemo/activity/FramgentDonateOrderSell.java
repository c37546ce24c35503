/*
 * Shows a list of orders loaded from the CommonConnection.OR3SELLPATH endpoint for the token
 * passed in the fragment arguments. onCreateView inflates the layout and reads the token. onStart
 * and onResume each send a fresh request through networking and then rebuild the list with
 * initView. The base class delivers responses to updateSuccessjson, which keeps only the one whose
 * task id matches the latest request. It hands that JSON to addData, which fills the adapter and
 * may reveal the empty-state panel.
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
import com.taldanix.hjsfdemo.adapter.MyDonateOrderAdapter;
import com.taldanix.hjsfdemo.entity.DonateOrdersEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FramgentDonateOrderSell extends MainFragment {
    private View view;
    private ListView lv_order;
    /**
     * Sent as m_page; nothing in this class changes it, so every request asks for page 1.
     */
    private int PP = 1;
    /**
     * Id of the most recent launchRequest; each new launch overwrites it, so only the latest
     * request's response is accepted.
     */
    private String taskids = "";

    private String token = "";

    private MyDonateOrderAdapter adapter;
    private LinearLayout no_order;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.framgent_donate_order_sell, container, false);

        // The fragment must be created with arguments: getArguments() returning null throws here,
        // and a missing "m_token" key leaves token null.
        token = getArguments().getString("m_token");

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onResume both run this pair, so a normal start sends two requests; the first
        // response is then dropped by the task-id check.
        networking();
        initView();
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
        // Runs on every start and resume: the empty-state panel is hidden and a new adapter
        // replaces the old one, so the list stays empty until addData fills it.
        no_order = (LinearLayout) view.findViewById(R.id.ll_no_donate_order);
        no_order.setVisibility(View.GONE);
        adapter = new  MyDonateOrderAdapter(getActivity());
        lv_order = (ListView) view.findViewById(R.id.lv_donate);
        lv_order.setAdapter(adapter);
    }


    private void networking() {
        List<NameValuePair> pList = new ArrayList<>();
        pList.add(new BasicNameValuePair("m_token", token));
        pList.add(new BasicNameValuePair("m_page", ""+PP));
        // Together with m_page this asks for up to 100 entries in one page.
        pList.add(new BasicNameValuePair("m_count", "100"));

        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.OR3SELLPATH);
        // The returned id is what updateSuccessjson later compares against the callback's taskid.
        taskids = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---------->>json>>", json);

        // Responses whose id differs from the last launch, such as the earlier of the two start-up
        // requests, are ignored.
        if (taskids.equals(taskid)) {
            addData(json,getActivity());
        }
    }

    //加载列表数据
    public void addData(String json,Activity activity) {
        // The value jxJson6 returns is only used to pick the empty-state case; it also receives
        // the activity.
        String code = PublicJudgeEntity.jxJson6(json, activity);
        DonateOrdersEntity donateOrdersEntity = new DonateOrdersEntity();
        List<DonateOrdersEntity> list = donateOrdersEntity.jxJson(json);
        // The parsed list reaches the adapter whatever the code is, so the list is refreshed even
        // when the panel is shown.
        adapter.addWithClear(list);
        // Only the exact string "0" shows the panel; "0".equals keeps a null code from throwing,
        // and the panel then stays hidden as initView left it.
        if ("0".equals(code)) {
            no_order.setVisibility(View.VISIBLE);
        }
    }
}
