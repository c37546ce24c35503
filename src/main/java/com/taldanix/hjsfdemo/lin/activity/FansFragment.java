/*
 * Shows the user's fans in a pull-to-refresh list. Loading starts with an ACCOUNT_SALT request for
 * the stored phone number. Its parsed response is hashed with the SECRET preference into a token,
 * which requests one MY_FANS page of ten. The parsed FanBean list replaces the adapter's contents.
 * An activity result of ResultCodes.REFRESH resets the page to 1 and restarts the chain.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableListView;
import com.melsarix.framework.net.http.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.FansAdapter;
import com.taldanix.hjsfdemo.lin.bean.FanBean;
import com.taldanix.hjsfdemo.lin.config.ApiUrls;
import com.taldanix.hjsfdemo.lin.config.PrefKeys;
import com.taldanix.hjsfdemo.lin.config.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.PublicFragment;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FansFragment extends PublicFragment implements View.OnClickListener {

    public PullToRefreshLayout refreshLayout;
    public PullableListView listView;
    private View rootView;
    public PullRefreshHelper pullRefresher;
    /**
     * The one-based page number sent as m_page.
     */
    int pageIndex = 1;
    private String profileTag = "", listTag = "", token = "";
    List<FanBean> fansList;
    private FansAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_fans_list, container, false);
        // sp must be set here before requestProfile, which reads the phone number from it.
        sp = getActivity().getSharedPreferences("UserProfile", getActivity().MODE_PRIVATE);
        initViews();
        requestProfile();
        return rootView;
    }

    private void initViews() {
        listView = (PullableListView) rootView.findViewById(R.id.lv_my_fans);
        pullRefresher = new PullRefreshHelper();
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new FansRefreshListener(this));
        adapter = new FansAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClick(View v) {
    }

    final void requestProfile() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
        request = new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.ACCOUNT_SALT);
        profileTag = launchRequest(request, this);
    }

    /**
     * Requires token to have been set by the salt response; the page size is fixed at ten.
     */
    private void requestFansPage() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("m_page", pageIndex + ""));
        params.add(new BasicNameValuePair("m_count", "10"));
        params.add(new BasicNameValuePair("m_token", token));
        request = new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.MY_FANS);
        listTag = launchRequest(request, this);
    }

    /**
     * This is initialized when the fragment is constructed, so it is already non-null when
     * initViews attaches it.
     */
    AdapterView.OnItemClickListener itemClickListener = new FansItemClickListener(this);

    @Override
    public void updateSuccessjson(String tag, String json) {
        Log.i("--我的粉丝返回数据->>json>>", json);
        if (listTag.equals(tag)) {
            // Each response replaces the whole list, so pages are not accumulated here.
            fansList = new FanBean().parseList(json);
            adapter.setList(fansList);
        } else if (profileTag.equals(tag)) {
            String spareText = ResponseParser.parseData(json, getActivity());
            token = HashUtil.hash(sp.getString(PrefKeys.SECRET, "") + spareText);
            requestFansPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the REFRESH result code reloads, whatever the request code was.
        if (resultCode == ResultCodes.REFRESH) {
            pageIndex = 1;
            requestProfile();
        }
    }

}
