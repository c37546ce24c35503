/*
 * Fragment that shows a list of activities from the HJACTIVITYPATH endpoint. onCreateView inflates
 * the layout, binds the list to its adapter, and requests the first page of 20 entries. The reply
 * is matched by task id in updateSuccessjson, parsed into entities and passed to the adapter with
 * addWithClear. Tapping a row opens the detail screen with that row's m_id.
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
import android.widget.ListView;

import com.landalix.display.MainFragment;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.BookCommonwealActivityAdapter;
import com.taldanix.hjsfdemo.entity.BookCommonwealActivityEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 换吧公益fragment
 *
 */
public class BookCommonwealActivityFragment extends MainFragment {


    private ListView lv_book_activity;
    private BookCommonwealActivityAdapter bookCommonwealActivityAdapter;
    private View view;
    private int pageIndex = 1;
    private String taskid1 = "";
    private List<BookCommonwealActivityEntity> bookCommonwealActivityEntities;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_book_commonweal_activity, container, false);
        // initView must come before networking1 so the adapter exists when the reply arrives.
        initView();
        networking1();
        return view;
    }

    private void initView() {
        lv_book_activity = (ListView) view.findViewById(R.id.lv_book_commonweal_activity);
        bookCommonwealActivityAdapter = new BookCommonwealActivityAdapter(getActivity());
        lv_book_activity.setAdapter(bookCommonwealActivityAdapter);

        lv_book_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BookPublicWelfareDetailActivity.class);
                // m_id is read from the adapter's own list, so it matches the row the user tapped.
                intent.putExtra("m_id", bookCommonwealActivityAdapter.getList().get(position).getM_id());
                startActivity(intent);
            }
        });

    }

    //获取列表数据
    private void networking1() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        // pageIndex is never changed here, so only page 1 is requested; no token is sent with this
        // request.
        pList.add(new BasicNameValuePair("m_page", "" + pageIndex));
        pList.add(new BasicNameValuePair("m_count", "20"));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.HJACTIVITYPATH);
        taskid1 = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("换吧公益--",json);
        // Replies whose task id differs from taskid1 are ignored.
        if (taskid1.equals(taskid)) {
            BookCommonwealActivityEntity bookCommonwealActivityEntity = new BookCommonwealActivityEntity();
            // The parsed list is also kept in bookCommonwealActivityEntities, though row taps read
            // from the adapter instead.
            bookCommonwealActivityEntities = bookCommonwealActivityEntity.jxJson(json);
            bookCommonwealActivityAdapter.addWithClear(bookCommonwealActivityEntities);
        }

    }


}
