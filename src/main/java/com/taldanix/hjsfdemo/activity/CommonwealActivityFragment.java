/*
 * Shows a list of activities fetched from the server inside a fragment, and tapping a row opens
 * PublicWelfareDetailActivity for it. onCreateView inflates the layout, wires the list, and sends
 * a request with no parameters whose task id goes into taskid1. updateSuccessjson fills the
 * adapter only when the returned id matches.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landalix.display.MainFragment;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.CommonwealActivityAdapter;
import com.taldanix.hjsfdemo.entity.CommonwealActivityEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CommonwealActivityFragment extends MainFragment {
    private ListView lv_commonweal_activity;
    private CommonwealActivityAdapter commonwealActivityAdapter;
    private List<CommonwealActivityEntity> commonwealActivityEntities;
    private String taskid1 = "";//公益活动
    /**
     * Root view kept so initView can look up the ListView; it must be assigned before initView
     * runs.
     */
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_commonweal_activity, container, false);
        initView();
        // Runs on every onCreateView, so each time the fragment's view is recreated the list is
        // fetched again.
        networking1();
        return view;
    }
    private void initView() {
        lv_commonweal_activity= (ListView)view.findViewById(R.id.lv_con_commonweal_activity);
        commonwealActivityAdapter = new CommonwealActivityAdapter(getActivity());
        lv_commonweal_activity.setAdapter(commonwealActivityAdapter);
        lv_commonweal_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent1=new Intent(getActivity(), PublicWelfareDetailActivity.class);
                // The id is taken from the adapter's list at the tapped position and sent under
                // the m_activity_id extra.
                intent1.putExtra("m_activity_id",commonwealActivityAdapter.getList().get(position).getM_id());
                startActivity(intent1);
            }
        });
    }
    private void networking1() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        this.request = new BaseRequest();
        this.request.setParams(pList);
        this.request.setUrl(CommonConnection.MAINPATH1);
        this.taskid1 = this.launchRequest(this.request, this);
    }
    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("公益活动···", json);
        // Responses with any other task id reach this callback too and are ignored here.
        if(taskid1.equals(taskid)){
            CommonwealActivityEntity commonwealActivityEntity=new CommonwealActivityEntity();
            commonwealActivityEntities= commonwealActivityEntity.jxJson(json);
            commonwealActivityAdapter.addWithClear(commonwealActivityEntities);
        }
    }
}
