/*
 * Lists order reminder messages of one class, with pull to refresh and load more. It posts the
 * stored token, a page index, a page size and the m_class extra to the message endpoint. Each
 * matching response replaces the whole adapter content.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.pulltorefresh.MyListener;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.OrderRemindAdapter;
import com.taldanix.hjsfdemo.entity.OrderRemindEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 所有的订单提醒
 *
 */
public class OrderReminderActivity extends PublicDisplayActivity implements View.OnClickListener{
    private String m_tokens,m_class;
    private OrderRemindAdapter orderRemindAdapter;
    private List<OrderRemindEntity> orderRemindEntities;
    private ListView lv_order_reminder;
    public PullToRefreshLayout pullToRefreshLayout;
    public MyListener myListener;
    private String taskids = "";
    private String taskid1 = "";
    private String taskid2 = "";
    private String taskid3 = "";
    private String tokens = "";
    /**
     * Paging state. pageIndex is always 1 when a request is sent; load more grows count instead,
     * so every fetch returns reminders from the start.
     */
    private int pageIndex = 1, count = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_reminder);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "订单提醒", null);
        initView();
    }

    private void initView() {
        m_tokens = sp.getString("m_token","");
        Intent orderReminderActivity=getIntent();//接收Activity传来的数值
        m_class = orderReminderActivity.getStringExtra("m_class");
        // Called after m_token and m_class are read, because the request sends both.
        networking();
        lv_order_reminder = (ListView)findViewById(R.id.lv_order_reminder);
        orderRemindAdapter = new OrderRemindAdapter(this);
        lv_order_reminder.setAdapter(orderRemindAdapter);
        myListener = new MyListener();
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh resets the page but keeps count, so a list widened by load more stays
                // that wide.
                pageIndex = 1;
                networking();
                myListener.onRefresh(pullToRefreshLayout);
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load more keeps page 1 and widens the page instead: 20 becomes 40, then 60. The
                // second pull therefore asks for the first 40 reminders, which addWithClear puts
                // in place of the old list.
                pageIndex = 1;
                count = count + 20;
                networking();
                myListener.onLoadMore(pullToRefreshLayout);
            }
        });
    }
    private void networking(){
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_tokens));
        pList.add(new BasicNameValuePair("m_page", pageIndex + ""));
        pList.add(new BasicNameValuePair("m_count", count+""));
        pList.add(new BasicNameValuePair("m_class", m_class));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.GETMESSAGEPATH2);
        // The returned id is kept so updateSuccessjson can ignore responses from earlier requests.
        taskids = launchRequest(request, this);
    }
    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--订单提醒--", json);
        if (taskids.equals(taskid)){
            OrderRemindEntity orderRemindEntity = new OrderRemindEntity();
            // jxJson returns the parsed list; the entity instance serves only as the parser.
            orderRemindEntities = orderRemindEntity.jxJson(json);
            orderRemindAdapter.addWithClear(orderRemindEntities);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
}
