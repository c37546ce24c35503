/*
 * Shows a list of orders fetched with the token from the fragment arguments, and shows an
 * empty-state layout when the server reports none. Each onStart and onResume first launches the
 * request and then rebuilds the views with a new adapter. The returned task id is kept so that
 * updateSuccessjson passes only the matching response to addData. addData parses the JSON into
 * order entities for the adapter and shows the empty layout when the status code is "0".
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

public class FramgentSellOrderReceipt extends MainFragment {

    private ListView lv_order;
    private int pageIndex=1;
    /**
     * Task id of the most recent request. A response with any other id is ignored, so only the
     * latest launch fills the list.
     */
    private String taskids = "";
    private MySellOrderAdapter adapter;

    private View view;
    private String token="";
    private LinearLayout no_order;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.framgent_sell_order_receipt, container, false);
        // The arguments must carry "m_token". It is read once here and sent with every later
        // request.
        token = getArguments().getString("m_token");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onResume each run this pair, so a normal start launches the request twice
        // and taskids ends up holding the second id.
        networking();
        initView();
    }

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

    private void initView() {
        no_order= (LinearLayout) view.findViewById(R.id.no_sell_order);
        // Hidden on every rebuild, and shown again only if the next response's code is "0".
        no_order.setVisibility(View.GONE);
        adapter=new MySellOrderAdapter(getActivity());
        lv_order= (ListView) view.findViewById(R.id.lv_sell_out);
        lv_order.setAdapter(adapter);

    }

    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", token));

        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.OR2RECEIVEPATH);
        taskids = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---------->>json>>",json);
        if (taskids.equals(taskid)){
            addData(json, getActivity());
        }
    }

    public void addData(String content, Activity activity) {
        String code = PublicJudgeEntity.jxJson6(content,activity);
        OrdersEntity ordersEntity=new OrdersEntity();
        List<OrdersEntity>list=ordersEntity.jxJson(content);
        // The adapter gets the parsed list whatever the code is; only the empty layout depends on
        // the code.
        adapter.addWithClear(list);
        if ("0".equals(code)){
            no_order.setVisibility(View.VISIBLE);
        }
    }
}
