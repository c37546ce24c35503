/*
 * Lists the support records of one activity, fetched from the server each time the fragment starts
 * and whenever the user expands or collapses the list. Every request asks for page 1 and varies
 * only m_count, so expanding enlarges that single page rather than fetching another. Each response
 * replaces the adapter's contents. initView, run from onCreateView, reads the activity id from the
 * "Activity_ID" argument before onStart sends the first request.
 */
package com.taldanix.hjsfdemo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalix.custom.MyListView;
import com.landalix.display.MainFragment;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.SupportRecordAdapter;
import com.taldanix.hjsfdemo.entity.SupportRecordEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SupportRecordFragment extends MainFragment{

    private String m_activity_id;
    private View view;
    private MyListView lv_support;
    private SupportRecordAdapter supportRecordAdapter;
    private List<SupportRecordEntity> supportRecordEntities;

    private TextView tv_more; //按钮点击更多
    private TextView tv_top;  //点击返回原位数据数量

    private String taskids = "";
    private String taskid1 = "";
    private String taskid2 = "";
    private String taskid3 = "";

    private String tokens = "";


    private int pageIndex = 1;
    /**
     * Records requested per load: 12 at first, then 28, 44 and so on after each tap on "more", and
     * back to 12 on collapse.
     */
    private int count = 12;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_support_record_fragment, container, false);
        initView();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the list is fetched again with
        // whatever count is current.
        networking();
    }

    private void initView() {

        // The host must set arguments holding "Activity_ID"; with no bundle, getArguments()
        // returns null and this call throws.
        m_activity_id = getArguments().getString("Activity_ID");

        lv_support = (MyListView)view.findViewById(R.id.lv_support_record);
        supportRecordAdapter = new SupportRecordAdapter(getActivity());
        lv_support.setAdapter(supportRecordAdapter);

        tv_more = (TextView)view.findViewById(R.id.tv_support_more);
        tv_more.setOnClickListener(new View.OnClickListener() {//点击更多
            @Override
            public void onClick(View v) {
                // The page stays 1 while the count grows, so after one tap a single request
                // returns up to 28 records that replace the current 12.
                pageIndex = 1;
                count = count + 16;
                networking();
            }
        });
        tv_top = (TextView)view.findViewById(R.id.tv_support_top);
        tv_top.setOnClickListener(new View.OnClickListener() {//点击收缩
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                // Collapsing resets count to the initial 12.
                count = 12;
                networking();
            }
        });
    }


    /**
     * 网络访问
     */
    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        // Page and count go out as decimal strings, e.g. m_page=1 and m_count=12 on the first
        // load.
        pList.add(new BasicNameValuePair("m_activity_id", m_activity_id));
        pList.add(new BasicNameValuePair("m_page", "" + pageIndex));
        pList.add(new BasicNameValuePair("m_count", ""+count));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.COMMONWEALACTIVITYRECORDPATH);
        // The id is stored, but updateSuccessjson does not check it, so every completed response
        // is handled the same way.
        taskids = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("------>>json=",json);
        SupportRecordEntity supportRecordEntity = new SupportRecordEntity();
        supportRecordEntities = supportRecordEntity.jxJson(json);
        // addWithClear drops the previous rows, so the list shows only the most recent response.
        supportRecordAdapter.addWithClear(supportRecordEntities);
    }
}
