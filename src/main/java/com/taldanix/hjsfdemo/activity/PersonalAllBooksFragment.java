/*
 * Shows a paged grid of the books of the account passed in the "Account" argument, and opens a
 * book's details when a cell is tapped. onCreateView inflates the layout, initView wires the grid
 * and pull-to-refresh, and networking() sends the first list request with status "1". Every
 * response comes back through updateSuccessjson, which tells list replies from detail replies by
 * comparing the task id with taskids and taskid1. pageIndex is shared by the request builder, the
 * refresh callbacks and the response handler, which uses it to decide whether to replace or append
 * rows.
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
import com.landalix.display.PublicNewEntity;
import com.landalix.pulltorefresh.MyListener;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.PersonalAllBooksAdapter;
import com.taldanix.hjsfdemo.entity.PersonalAllBooksEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人页面的饿全部书籍
 *
 */

public class PersonalAllBooksFragment extends MainFragment {
    private GridView personal_all_books;
    private PersonalAllBooksAdapter personalAllBooksAdapter;
    private PublicNewEntity publicNewEntity;
    private List<PersonalAllBooksEntity> personalAllBooksEntities;
    /**
     * Extras key under which the parsed detail entity is handed to TheBookDetailsActivity.
     */
    public static final String  Book_KEY = "bookDetail";
    private View view;
    private String account;
    /**
     * Id returned by launchRequest for the latest list request; updateSuccessjson uses it to
     * recognise list replies.
     */
    private String taskids = "";
    /**
     * Id of the latest detail request sent by networking1, checked separately from taskids.
     */
    private String taskid1 = "";
    private String taskid2 = "";
    private String taskid3 = "";
    private String tokens = "";
    public MyListener myListener;
    public PullToRefreshLayout pullToRefreshLayout;
    /**
     * One-based page sent as m_page. It is changed before each request is launched, so when a
     * reply arrives it names the page that was asked for.
     */
    private int pageIndex =1;
    /**
     * Page size sent as m_count, so each list request asks for up to 12 books.
     */
    private int count =12;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_personal_all_books,container,false);
        // initView must run first, because networking() reads the account that initView loads.
        initView();
        networking();
        return view;
    }

    private void initView() {

        // The account comes from the fragment arguments and is sent as m_account, so the fragment
        // needs an "Account" string argument.
        account = getArguments().getString("Account");
        personal_all_books = (GridView) view.findViewById(R.id.gv_personal_all_books);
        personalAllBooksAdapter = new PersonalAllBooksAdapter(getActivity());
        personal_all_books.setAdapter(personalAllBooksAdapter);
        personal_all_books.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap does not open details directly. It first fetches the book by its id, and
                // updateSuccessjson starts the activity when that reply comes back.
                networking1(position);
            }
        });

        myListener = new MyListener();
        // 获取PullToRefreshLayout对象
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        // 设置监听器
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh goes back to page 1, so the reply replaces the grid's contents instead
                // of appending to them.
                pageIndex = 1;
                networking();
                myListener.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more asks for the next page. For example, from page 1 it sends m_page=2
                // with m_count=12, and the rows are appended.
                pageIndex = pageIndex + 1;
                networking();
                myListener.onLoadMore(pullToRefreshLayout);
            }
        });
    }

    private void networking() {
        /**
         * 个人全部图书拼接
         */
            List<NameValuePair> pList = new ArrayList<NameValuePair>();
            pList.add(new BasicNameValuePair("m_account", account));
            pList.add(new BasicNameValuePair("status", "1"));
            pList.add(new BasicNameValuePair("m_page", pageIndex + ""));
            pList.add(new BasicNameValuePair("m_count", count + ""));
            request = new BaseRequest();
            request.setParams(pList);
            request.setUrl(CommonConnection.SHOWFRIENDSBOOKPATH);
            // Only the latest id is kept. If an earlier list request's reply arrives after a newer
            // request was sent, it no longer matches and is ignored.
            taskids = launchRequest(request, this);
    }

    private void networking1(int position) {
        /**
         * 个人图书id拼接
         */
            List<NameValuePair> pList = new ArrayList<NameValuePair>();
            // The tapped position indexes the adapter's own list, so the id sent is that of the
            // entry shown in the tapped cell.
            pList.add(new BasicNameValuePair("m_id", personalAllBooksAdapter.getList().get(position).getM_id() ));
            request = new BaseRequest();
            request.setParams(pList);
            request.setUrl(CommonConnection.BOOKXQPATH);
            taskid1 = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---all",json);
        if (taskids.equals(taskid)) {
            PersonalAllBooksEntity personalAllBooksEntity = new PersonalAllBooksEntity();
            personalAllBooksEntities = personalAllBooksEntity.jxJson(json);
            // Any page after the first extends the grid. Page 1, whether the initial load or a
            // refresh, clears the grid before adding the rows.
            if (pageIndex > 1) {
                personalAllBooksAdapter.addAll(personalAllBooksEntities);
            } else {
                personalAllBooksAdapter.addWithClear(personalAllBooksEntities);
            }

            // Toasts when this response brings no items.
            if (personalAllBooksEntities.isEmpty()) {
                ToastText.ShowToastwithImage(getActivity(), "没有更多了！");
            }
        }
        // This is a separate if rather than an else, so each reply is checked against both ids.
        if (taskid1.equals(taskid)) {

            A = "m_name";
            B = "m_pic";
            C = "m_subtitle";
            D = "m_author";
            E = "m_press";
            F = "m_isbn";
            G = "m_translator";
            H = "m_print_date";
            I = "m_page";
            J = "m_price";
            K = "m_binding";
            L = "m_brief";
            publicNewEntity = new PublicNewEntity();
            // The detail reply is parsed from its "obj" member into a fresh PublicNewEntity. That
            // entity is passed whole to the detail screen as a Serializable extra.
            publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
            Intent mIntent = new Intent(getActivity(), TheBookDetailsActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(Book_KEY, publicNewEntity);
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
        }
    }
}
