/*
 * Lists the users the logged-in user follows, using the same URL as the fans list with status 0
 * and the token read from "UserProfile" preferences. onCreateView, onStart and onResume each call
 * initView and networking. So every call rebuilds the adapter, shows the "no follows" panel and
 * launches a new request whose id replaces taskids. updateSuccessjson handles only the response to
 * that latest request and fills the MyListView. Tapping a row opens PersonalPublishBookActivity
 * for the tapped account, titled with the nickname plus "主页".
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

import com.landalix.custom.MyListView;
import com.landalix.display.MainFragment;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.FocusingAdapter;
import com.taldanix.hjsfdemo.entity.FocusingEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的关注fragment
 */
public class FocusingFragment extends MainFragment{
    private View view;
    private String m_tokens;
    private int pageIndex=1;
    private List<FocusingEntity> focusingEntities;
    private MyListView lv_focusing_fragment;
    /**
     * Starts as "" so equals works before a request has run; each networking call overwrites it,
     * which leaves older responses ignored.
     */
    private String taskids = "";//判定任务ID
    private FocusingAdapter focusingAdapter;
    private LinearLayout no_focusing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.focusing_fragemt, container,false);
        // sp comes from the superclass; when no token is stored, an empty string is sent.
        sp = getActivity().getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
        m_tokens = sp.getString("m_token", "");
        // The view has to be inflated and initView run before networking, since the handler uses
        // focusingAdapter and no_focusing.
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
        no_focusing = (LinearLayout) view.findViewById(R.id.ll_no_focusing);
        // The panel stays visible until a successful, non-empty response hides it.
        no_focusing.setVisibility(View.VISIBLE);

        lv_focusing_fragment = (MyListView) view.findViewById(R.id.lv_focusing_fragment);
        // A new adapter on each call starts with no rows until the next matching response fills
        // it.
        focusingAdapter = new FocusingAdapter(getActivity());
        lv_focusing_fragment.setAdapter(focusingAdapter);

        lv_focusing_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(),PersonalPublishBookActivity.class);
                // The position indexes focusingAdapter's current list, the one the last handled
                // response produced.
                intent.putExtra("m_account",focusingAdapter.getList().get(position).getM_account());
                intent.putExtra("title",focusingAdapter.getList().get(position).getM_nickname()+"主页");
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
        pList.add(new BasicNameValuePair("status",0+""));//status=0时，我的关注
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.ATTENTLISTPATH);
        taskids=launchRequest(request, this);
    }
    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--我的关注-",json);
        if (taskids.equals(taskid)){
            // jxJson6 returns the response code; only "1" goes on to parse and show entries.
            String code= PublicJudgeEntity.jxJson6(json,getActivity());
            if("1".equals(code)){
                FocusingEntity focusingEntity = new FocusingEntity();
                focusingEntities = focusingEntity.jxJson(json);
                focusingAdapter.addWithClear(focusingEntities);

                // Example: zero followed users leave the panel visible; five hide it.
                if (focusingEntities.size() != 0){
                    no_focusing.setVisibility(View.GONE);
                }else {
                    no_focusing.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
