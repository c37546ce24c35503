/*
 * Shows a pull-to-refresh list of welfare messages for the category passed in the "m_class" extra,
 * fetched with the stored "m_token". networking posts the token, page, count and class, and
 * updateSuccessjson parses the matching reply and replaces the adapter's contents. Refresh goes
 * back to page 1, while load-more keeps page 1 and asks for 20 more items, so each reply carries
 * the whole list up to count.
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
import com.taldanix.hjsfdemo.adapter.RegisteredWelfareAdapter;
import com.taldanix.hjsfdemo.entity.RegisteredWelfareEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisteredWelfareActivity extends PublicDisplayActivity implements View.OnClickListener {
    private String taskids = "", taskid1 = "", taskid2 = "", taskid3 = "";
    private String m_tokens, m_class;
    private String tokens = "";
    private ListView lv_registered_welfare;
    private RegisteredWelfareAdapter registeredWelfareAdapter;
    private List<RegisteredWelfareEntity> registeredWelfareEntities;
    /**
     * Always sent as page 1 from the refresh paths; paging is done by growing count, which starts
     * at 20.
     */
    private int pageIndex = 1, count = 20;
    public MyListener myListener;
    public PullToRefreshLayout pullToRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_welfare);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "书吧福利", null);
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Token and class are read once here and reused by every later request, including
        // refreshes.
        m_tokens = sp.getString("m_token", "");
        Intent intent = getIntent();
        m_class = intent.getStringExtra("m_class");
        networking();
        lv_registered_welfare = (ListView) findViewById(R.id.lv_registered_welfare);
        // The adapter starts empty and is filled only from updateSuccessjson.
        registeredWelfareAdapter = new RegisteredWelfareAdapter(RegisteredWelfareActivity.this);
        lv_registered_welfare.setAdapter(registeredWelfareAdapter);

        myListener = new MyListener();
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh keeps any count grown by earlier load-mores, so after two load-mores it
                // still asks for 60 items.
                pageIndex = 1;
                networking();
                myListener.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                pageIndex = 1;
                // For example, 20 becomes 40, so the next reply repeats the first 20 items plus up
                // to 20 new ones; addWithClear then replaces the list rather than appending to it.
                count = count + 20;
                networking();
                myListener.onLoadMore(pullToRefreshLayout);
            }
        });

    }

    /**
     * 请求网络数据
     */
    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_tokens));
        pList.add(new BasicNameValuePair("m_page", pageIndex + ""));
        pList.add(new BasicNameValuePair("m_count", count + ""));
        pList.add(new BasicNameValuePair("m_class", m_class));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.GETMESSAGEPATH2);
        taskids = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        // taskids is overwritten on every call, so replies to earlier calls no longer match and
        // are ignored.
        if (taskids.equals(taskid)) {
            Log.i("--书吧福利--", json);
            RegisteredWelfareEntity registeredWelfareEntity = new RegisteredWelfareEntity();
            registeredWelfareEntities = registeredWelfareEntity.jxJson(json);
            registeredWelfareAdapter.addWithClear(registeredWelfareEntities);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
