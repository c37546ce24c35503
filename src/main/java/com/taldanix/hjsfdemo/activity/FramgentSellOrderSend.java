/*
 * Lists orders from a different endpoint for the token passed in the fragment arguments, with an
 * empty-state layout. onStart and onResume each launch the request and then rebuild the views and
 * a new adapter. The returned task id lets updateSuccessjson ignore stale responses. addData
 * parses the JSON into order entities for the adapter and shows the empty layout when the status
 * code is "0".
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
import com.taldanix.hjsfdemo.adapter.MySellOrderAdapter;
import com.taldanix.hjsfdemo.entity.OrdersEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FramgentSellOrderSend extends MainFragment {

    private ListView lv_order;
    private int pageIndex = 1;
    /**
     * Holds the id from the latest launchRequest call. Only a response carrying this id reaches
     * addData.
     */
    private String taskids = "";
    private MySellOrderAdapter adapter;

    private View view;
    private String token = "";
    private LinearLayout no_order;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.framgent_sell_order_sell, container, false);
        // "m_token" must be present in the arguments. Every request in this fragment sends this
        // value.
        token = getArguments().getString("m_token");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both onStart and onResume run this, so a start issues two requests and only the second
        // response is applied.
        networking();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        networking();
        initView();
    }

    private void initView() {
        no_order = (LinearLayout) view.findViewById(R.id.no_sell_order);
        // Reset on every rebuild, so an earlier empty state does not linger while the new request
        // is pending.
        no_order.setVisibility(View.GONE);
        adapter = new MySellOrderAdapter(getActivity());
        lv_order = (ListView) view.findViewById(R.id.lv_sell_out);
        lv_order.setAdapter(adapter);

    }

    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", token));

        // The request field is inherited from MainFragment and is replaced on each call.
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.OR2SELLPATH);
        taskids = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---------->>json>>", json);
        if (taskids.equals(taskid)) {
            addData(json, getActivity());
        }
    }

    public void addData(String content, Activity activity) {
        String code = PublicJudgeEntity.jxJson6(content, activity);
        OrdersEntity ordersEntity = new OrdersEntity();
        List<OrdersEntity> list = ordersEntity.jxJson(content);
        adapter.addWithClear(list);
        // Any code other than "0" leaves the empty layout hidden.
        if ("0".equals(code)) {
            no_order.setVisibility(View.VISIBLE);
        }
    }
}
