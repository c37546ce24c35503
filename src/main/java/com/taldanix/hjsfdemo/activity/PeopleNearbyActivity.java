/*
 * Lists nearby users in a pull-to-refresh list, fetched from the server using the saved token and
 * the stored coordinates. initView wires up refresh, load-more and item taps. networking sends the
 * current page and count, and updateSuccessjson replaces the adapter's contents and toggles the
 * empty view. pageIndex and count are shared between the listeners and networking, so each
 * listener changes them before calling networking.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.pulltorefresh.MyListener;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableListView;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.PeopleNearbyAdapter;
import com.taldanix.hjsfdemo.entity.PeopleNearbyEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.SpNameList;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PeopleNearbyActivity extends PublicDisplayActivity {
    private PeopleNearbyEntity peopleNearbyEntity;
    private List<PeopleNearbyEntity> peopleNearbyEntities;
    private PeopleNearbyAdapter peopleNearbyAdapter;
    private PullableListView lv_nearby;
    private String m_token;
    private RelativeLayout no_nearby;
    public PullToRefreshLayout pullToRefreshLayout;
    public MyListener myListener;



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_nearby);
        PublicMethod.returnFinishLinear(PeopleNearbyActivity.this);
        addAectionhead(PeopleNearbyActivity.this, "返回", "附近的书友", null);
        m_token = sp.getString("m_token", "");

        initView();
        networking();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // When both stored coordinates equal the string form of 4.9E-324, a toast says the current
        // position cannot be obtained. The request is still sent with those values.
        if (sp.getString(SpNameList.LATITUDE, "").equals(4.9E-324 + "") && sp.getString(SpNameList.LONGITUDE, "").equals(4.9E-324 + "")) {
            ToastText.ShowToastwithImage(PeopleNearbyActivity.this, "暂无法获取当前位置！");
        }
        no_nearby=(RelativeLayout)findViewById(R.id.rl_no_nearby);
        no_nearby.setVisibility(View.GONE);
        myListener = new MyListener();
        pullToRefreshLayout= (PullToRefreshLayout)findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh goes back to page 1 but keeps count at whatever earlier load-more calls
                // raised it to.
                pageIndex=1;
                networking();
                // 下拉刷新操作
                myListener.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more stays on page 1 and adds 20 to count, so the first load-more asks for
                // 40 rows and the next for 60. The reply then replaces the whole list through
                // addWithClear.
                pageIndex = 1;
                count=count+20;
                networking();
                // 加载操作
                myListener.onLoadMore(pullToRefreshLayout);
            }
        });
        lv_nearby = (PullableListView) findViewById(R.id.lv_my_people_nearby);
        peopleNearbyAdapter = new PeopleNearbyAdapter(PeopleNearbyActivity.this);
        lv_nearby.setAdapter(peopleNearbyAdapter);
        /**
         * 列表监听
         */
        lv_nearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped user's page. The account and a title of nickname plus 主页 are
                // read from the adapter's list at the tapped position.
                Intent intent = new Intent(PeopleNearbyActivity.this, PersonalPublishBookActivity.class);
                intent.putExtra("m_account", peopleNearbyAdapter.getList().get(position).getM_account());
                intent.putExtra("title", peopleNearbyAdapter.getList().get(position).getM_nickname() + "主页");
                startActivity(intent);
            }
        });

    }

    /**
     * 获取数据
     */
    private String taskids = "";
    /**
     * Page and row count are sent with every request and start at page 1 with 20 rows.
     */
    private int pageIndex =1;
    private int count =20;

    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        pList.add(new BasicNameValuePair("m_page", pageIndex + ""));
        pList.add(new BasicNameValuePair("m_count", count+""));
        pList.add(new BasicNameValuePair("m_atitude", sp.getString(SpNameList.LATITUDE, "")));
        pList.add(new BasicNameValuePair("m_longitude", sp.getString(SpNameList.LONGITUDE, "")));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.PEOPLEMEARBYPATH);
        // The returned task id lets updateSuccessjson ignore replies to other requests.
        taskids = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("附近的人", json);
        if (taskids.equals(taskid)) {
            // A code of "0" shows the empty view. Any other code hides it again.
            String code= PublicJudgeEntity.jxJson6(json, PeopleNearbyActivity.this);
            // The list is parsed and set before the code is checked, so the adapter is refilled
            // even when the empty view is shown.
            peopleNearbyEntity = new PeopleNearbyEntity();
            peopleNearbyEntities = peopleNearbyEntity.jxJson(json);
            peopleNearbyAdapter.addWithClear(peopleNearbyEntities);
            if ("0".equals(code)){
                no_nearby.setVisibility(View.VISIBLE);
            } else {
                no_nearby.setVisibility(View.GONE);
            }

        }

    }
}
