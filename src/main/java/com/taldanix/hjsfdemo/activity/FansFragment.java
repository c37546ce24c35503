/*
 * Lists the users who follow the logged-in user, fetched with the token stored under "m_token" in
 * the "UserProfile" preferences. onCreateView, onStart and onResume each call both initView and
 * networking. So every pass builds a fresh adapter, shows the "no fans" panel again and sends a
 * new request. Each request overwrites taskids, so updateSuccessjson applies only the latest
 * response. Tapping a row opens PersonalPublishBookActivity for that user's account, titled with
 * their nickname plus "主页".
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landalix.display.MainFragment;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.FansAdapter;
import com.taldanix.hjsfdemo.entity.FansEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 粉丝fragment
 */
public class FansFragment extends MainFragment{
    private View view;

    private String m_tokens;
    private int pageIndex=1;
    private List<FansEntity> fansEntities;
    private ListView lv_fans_fragment;
    /**
     * Holds the id of the latest request; it starts empty so the comparison in updateSuccessjson
     * works before any request.
     */
    private String taskids = "";//判定任务id
    private FansAdapter fansAdapter;
    private LinearLayout no_fan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fans_fragemt, container, false);
        // sp is inherited; a missing token reads as "" and is still sent with the request.
        sp=getActivity().getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
        m_tokens=sp.getString("m_token", "");
        // initView must run before networking here because the response handler writes to no_fan
        // and fansAdapter, which initView creates.
        initView();
        networking();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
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

    private void initView(){
        no_fan = (LinearLayout) view.findViewById(R.id.ll_no_fan);
        // The empty-state panel shows until a successful response that holds at least one fan
        // hides it.
        no_fan.setVisibility(View.VISIBLE);
        lv_fans_fragment = (ListView) view.findViewById(R.id.lv_fans_fragment);
        // Each call replaces the adapter, so rows from an earlier response are dropped until the
        // next response arrives.
        fansAdapter = new FansAdapter(getActivity());
        lv_fans_fragment.setAdapter(fansAdapter);

        lv_fans_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),PersonalPublishBookActivity.class);
             intent.putExtra("m_account",fansAdapter.getList().get(position).getM_account());
                intent.putExtra("title",fansAdapter.getList().get(position).getM_nickname()+"主页");
                startActivity(intent);
            }
        });
    }

    /**
     * 请求网络
     */
    private void networking(){
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_tokens));
        // Status 1 asks the shared attention-list URL for fans; FocusingFragment sends 0 to the
        // same URL for followed users.
        pList.add(new BasicNameValuePair("status", 1 + ""));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.ATTENTLISTPATH);
        taskids=launchRequest(request, this);
    }
    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--我的粉丝-",json);
        if (taskids.equals(taskid)){
            // Only a code of "1" updates the list; with any other code the list and the panel stay
            // as they were.
            String code= PublicJudgeEntity.jxJson6(json,getActivity());
            if("1".equals(code)){
                FansEntity fansEntity = new FansEntity();
                fansEntities = fansEntity.jxJson(json);
                fansAdapter.addWithClear(fansEntities);

                // Example: an empty parsed list keeps the panel visible; three fans hide it.
                if (fansEntities.size() != 0){
                    no_fan.setVisibility(View.GONE);
                }else {
                    no_fan.setVisibility(View.VISIBLE);
                }

            }
        }
    }
}
