/*
 * Shows book categories in a ListView and the entries of the chosen category in a GridView, both
 * filled from server JSON. onCreate fires two requests at once: one for the category list, and one
 * for entries with an empty category filter. Each launchRequest returns a task id, kept in taskids
 * or taskid1, and updateSuccessjson routes a response by comparing its id with those fields.
 * Picking a category stores its name in class_data and sends the entry request again. Picking an
 * entry opens BookDetailActivity with its m_id, and the search bar opens SearchActivity with the
 * city received in the launching Intent.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.BookClass2Adapter;
import com.taldanix.hjsfdemo.adapter.BookClassAdapter;
import com.taldanix.hjsfdemo.entity.BookClass2Entity;
import com.taldanix.hjsfdemo.entity.BookClassEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ClassificationActivity extends PublicDisplayActivity implements View.OnClickListener {
    private LinearLayout public_ll_fh;
    private ListView class_lv;
    private GridView class_gv;
    private BookClassAdapter bookClassAdapter;
    private List<BookClassEntity> bookClassEntities;
    private BookClass2Adapter bookClass2Adapter;
    private BookClassEntity bookClassEntity;
    private List<BookClass2Entity> bookClass2Entities;
    private BookClass2Entity bookClass2Entity;

    /**
     * Task id of the category-list request; updateSuccessjson compares every incoming task id
     * against it.
     */
    private String taskids = "";//分类
    private String taskid1 = "";//子分类
    private String city;

    private LinearLayout search_ll;
    /**
     * Category name sent as m_one by networking2; it starts empty, so the first entry request
     * sends an empty m_one.
     */
    private String class_data = "";//分类页面的书类别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification);
        initView();
        // Both requests start here without waiting for each other, so their responses may arrive
        // in either order; updateSuccessjson tells them apart by task id, not by arrival.
        networking();
        networking2();
    }

    private void initView() {
        city = getIntent().getStringExtra("city");
        search_ll = (LinearLayout) findViewById(R.id.fg2_ll_search);
        search_ll.setOnClickListener(this);
        public_ll_fh = (LinearLayout) initFvByIdClick(this, R.id.public_ll_fh);
        bookClassAdapter = new BookClassAdapter(this);
        class_lv = (ListView) findViewById(R.id.book1_class_lv);
        class_lv.setAdapter(bookClassAdapter);
        class_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row as selected before reloading; position indexes bookClassEntities,
                // the list last handed to the adapter by loadClassData.
                bookClassAdapter.changeSelected(position);
                class_data = bookClassEntities.get(position).getName().toString();
                networking2();
            }
        });
        bookClass2Adapter = new BookClass2Adapter(this);
        class_gv = (GridView) findViewById(R.id.book2_data_gv);
        class_gv.setAdapter(bookClass2Adapter);
        class_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ClassificationActivity.this, BookDetailActivity.class);
                // The id is read from the adapter's own list, so it belongs to the entry shown at
                // the tapped grid position.
                intent.putExtra("m_id", bookClass2Adapter.getList().get(position).getM_id());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_ll_fh:
                finish();
                break;
            case R.id.fg2_ll_search:
                Intent intent = new Intent(ClassificationActivity.this, SearchActivity.class);
                // Passes on the city received in the launching Intent; getStringExtra gave null if
                // that extra was absent.
                intent.putExtra("city", city);
                startActivity(intent);
                break;
        }
    }

    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        // request is an inherited field that is replaced on every call, so networking and
        // networking2 each build their own request object.
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.FLPATH);
        taskids = this.launchRequest(request, this);
    }

    private void networking2() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        // The literal marks the catch-all category: choosing it sends an empty m_one, the same
        // value the first load sends while class_data is still empty.
        if ("全部分类".equals(class_data)) {
            pList.add(new BasicNameValuePair("m_one", ""));
        } else {
            pList.add(new BasicNameValuePair("m_one", class_data));
        }
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.ZFLPATH);
        // Overwriting taskid1 means updateSuccessjson now compares entry responses against this
        // newest request's id only.
        taskid1 = this.launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---------->>json>>", json);
        if (taskids.equals(taskid)) {
            loadClassData(json);
            // The category response is also handed to the entry parser, so the grid is refilled
            // from the same JSON as the list.
            loadClass2Data(json);
        }
        if (taskid1.equals(taskid)) {
            loadClass2Data(json);
        }
    }

    private void loadClassData(String json) {
        bookClassEntity = new BookClassEntity();
        bookClassEntities = bookClassEntity.jxJson(json);
        bookClassAdapter.addWithClear(bookClassEntities);
    }

    private void loadClass2Data(String json) {
        bookClass2Entity = new BookClass2Entity();
        bookClass2Entities = bookClass2Entity.jxJson(json);
        bookClass2Adapter.addWithClear(bookClass2Entities);
    }
}
