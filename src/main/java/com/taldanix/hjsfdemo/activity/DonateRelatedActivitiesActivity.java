/*
 * Lets the user attach a donation to one public-welfare activity. onCreate keeps the "m_isbn"
 * string array and immediately requests the activity list. The reply is parsed into entities and
 * handed to the adapter. Tapping a row's select control marks it in the adapter and stores that
 * entry's m_id in activity. A detail control opens PublicWelfareDetailActivity for the entry.
 * Submit forwards m_isbn and the chosen id as "activity_id" to ConfirmationMessageActivity, or
 * shows a toast when nothing has been chosen.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.DonateCommonwealActivityAdapter;
import com.taldanix.hjsfdemo.entity.CommonwealActivityEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class DonateRelatedActivitiesActivity extends PublicDisplayActivity implements View.OnClickListener {

    /**
     * This is the task id of the list request, used to match the reply in updateSuccessjson.
     */
    private String taskids = "";
    private ListView lv_donate_related_activities;
    private DonateCommonwealActivityAdapter donateCommonwealActivityAdapter;
    private List<CommonwealActivityEntity> commonwealActivityEntities;
    private String[] m_isbn;
    /**
     * This is the m_id of the selected entry. It is null until a row is selected, which keeps
     * submit on its toast branch.
     */
    private String activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_related_activities);
        PublicMethod.returnFinishLinear(DonateRelatedActivitiesActivity.this);
        addAectionhead(DonateRelatedActivitiesActivity.this, "返回", "关联公益活动", "提交");

        // The array is only passed through to ConfirmationMessageActivity, and it is null if the
        // caller supplied none.
        m_isbn = getIntent().getStringArrayExtra("m_isbn");

        initView();
        // The request is sent after initView because its reply is written into the adapter that
        // initView creates.
        networking();
    }


    private void initView() {
        //关联公益活动
        lv_donate_related_activities = (ListView) findViewById(R.id.lv_donate_related_activities);
        donateCommonwealActivityAdapter = new DonateCommonwealActivityAdapter(DonateRelatedActivitiesActivity.this);

        lv_donate_related_activities.setAdapter(donateCommonwealActivityAdapter);

        //单选
        donateCommonwealActivityAdapter.setSelectDonate(new DonateCommonwealActivityAdapter.SelectDonate() {
            @Override
            public void callback(View v, int position) {
                donateCommonwealActivityAdapter.changeSelected(position);
                // Both callbacks read the entity at position from the adapter's own list, so they
                // always see the data last handed to the adapter.
                activity = donateCommonwealActivityAdapter.getList().get(position).getM_id();
            }
        });

        //公益活动明细
        donateCommonwealActivityAdapter.setDonateDetail(new DonateCommonwealActivityAdapter.DonateDetail() {
            @Override
            public void callback(View v, int position) {

                Intent intent = new Intent(DonateRelatedActivitiesActivity.this, PublicWelfareDetailActivity.class);
                intent.putExtra("m_activity_id", donateCommonwealActivityAdapter.getList().get(position).getM_id());
                startActivity(intent);
            }
        });
    }

    //公益活动列表
    private void networking() {
        // The list request carries an empty parameter list, so no token or filter is sent.
        List<NameValuePair> pList = new ArrayList<>();
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.MAINPATH1);
        taskids = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("log--公益活动列表", json);

        if (taskids.equals(taskid)) {
            CommonwealActivityEntity commonwealActivityEntity = new CommonwealActivityEntity();
            // The parsed entities are passed to addWithClear. The select and detail callbacks
            // index into that same list by position.
            commonwealActivityEntities = commonwealActivityEntity.jxJson(json);

            donateCommonwealActivityAdapter.addWithClear(commonwealActivityEntities);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tv_bobo:
                if (StringUtil.isNotEmpty(activity)) {
                    Intent intent = new Intent(DonateRelatedActivitiesActivity.this, ConfirmationMessageActivity.class);
                    // The ISBN array and the selected activity id are both passed on to the
                    // confirmation screen.
                    intent.putExtra("m_isbn", m_isbn);
                    intent.putExtra("activity_id", activity);
                    startActivity(intent);
                } else {
                    showToast("请选择公益活动!");
                }
                break;
            default:
                break;
        }
    }
}
