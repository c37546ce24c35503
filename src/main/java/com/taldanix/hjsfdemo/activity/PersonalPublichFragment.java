/*
 * Shows a paged grid of the books published by the account passed in the "Account" argument.
 * onCreateView inflates the layout, initView wires the grid and pull-to-refresh, and networking()
 * requests a page with status "2" on the same path used for all books. updateSuccessjson accepts
 * only the reply whose task id matches taskids, then fills the grid. Tapping a cell opens
 * BookDetailActivity with the book's m_id, with no extra request from this fragment. pageIndex is
 * shared by the refresh callbacks, the request builder and the response handler.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.landalix.display.MainFragment;
import com.landalix.pulltorefresh.MyListener;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.PersonalPublichBooksAdapter;
import com.taldanix.hjsfdemo.entity.PersonalPublichBooksEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人页面的饿发布的书籍
 *
 */

public class PersonalPublichFragment extends MainFragment {
    private GridView personal_publish_books;
    private PersonalPublichBooksAdapter personalPublichBooksAdapter;
    private List<PersonalPublichBooksEntity> personalPublichBooksEntities;
    private View view;
    private String account;
    /**
     * Id of the latest list request; updateSuccessjson ignores replies whose id differs.
     */
    private String taskids = "";
    private String taskid1 = "";
    private String taskid2 = "";
    private String taskid3 = "";
    private String tokens = "";
    public MyListener myListener;
    public PullToRefreshLayout pullToRefreshLayout;
    /**
     * One-based page number sent as m_page. Refresh resets it to 1 and load-more raises it before
     * sending.
     */
    private int pageIndex =1;
    /**
     * Page size sent as m_count, so each request asks for up to 12 books.
     */
    private int count =12;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_personal_publich,container,false);
        initView();
        // Must follow initView, which loads the account this request sends.
        networking();
        return view;
    }

    private void initView() {
        // The "Account" argument is required, because it becomes m_account in every list request.
        account = getArguments().getString("Account");
        personal_publish_books = (GridView) view.findViewById(R.id.gv_personal_publish_books);
        personalPublichBooksAdapter = new PersonalPublichBooksAdapter(getActivity());
        personal_publish_books.setAdapter(personalPublichBooksAdapter);
        personal_publish_books.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(getActivity(), BookDetailActivity.class);
                // The position indexes the adapter's list, so the tapped cell's own m_id is passed
                // and BookDetailActivity loads the book itself.
                mIntent.putExtra("m_id",personalPublichBooksAdapter.getList().get(position).getM_id());
                startActivity(mIntent);
            }
        });

        myListener = new MyListener();
        // 获取PullToRefreshLayout对象
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        // 设置监听器
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to page 1 makes the reply clear the grid instead of appending to it.
                pageIndex = 1;
                networking();
                myListener.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // For example, after page 2 this sends m_page=3 with m_count=12, and the reply is
                // added after the existing rows.
                pageIndex = pageIndex + 1;
                networking();
                myListener.onLoadMore(pullToRefreshLayout);
            }
        });
    }

    private void networking() {
        /**
         * 个人发布图书拼接
         */

            List<NameValuePair> pList = new ArrayList<NameValuePair>();
            pList.add(new BasicNameValuePair("m_account", account));
            // Status 2 picks published books on the shared path, where status 1 picks all books.
            pList.add(new BasicNameValuePair("status", "2"));
            pList.add(new BasicNameValuePair("m_page", pageIndex + ""));
            pList.add(new BasicNameValuePair("m_count", count + ""));
            request = new BaseRequest();
            request.setParams(pList);
            request.setUrl(CommonConnection.SHOWFRIENDSBOOKPATH);
            // Only the newest id is kept, so a reply to a superseded request is ignored.
            taskids = launchRequest(request, this);

    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---all",json);
        if (taskids.equals(taskid)) {
            PersonalPublichBooksEntity personalPublichBooksEntity = new PersonalPublichBooksEntity();
            personalPublichBooksEntities = personalPublichBooksEntity.jxJson(json);
            // Pages after the first are appended; page 1 replaces whatever the grid held.
            if (pageIndex > 1) {
                personalPublichBooksAdapter.addAll(personalPublichBooksEntities);
            } else {
                personalPublichBooksAdapter.addWithClear(personalPublichBooksEntities);
            }

            // Toasts when this response brings no items.
            if (personalPublichBooksEntities.isEmpty()) {
                ToastText.ShowToastwithImage(getActivity(), "没有更多了！");
            }
        }
    }
}
