/*
 * Lists the books the signed-in user has donated and opens a book's details when a row is tapped.
 * onCreate reads m_token from the UserProfile preferences and sends it with the donation-list
 * request while a loading dialog is shown. updateSuccessjson tells the two responses apart by task
 * id. The list response fills the adapter, closes the dialog and shows the empty view when the
 * status code is "0". A detail response is mapped onto a PublicNewEntity and passed to
 * TheBookDetailsActivity; that request is sent only after a row tap, using the row's m_id.
 */
package com.taldanix.hjsfdemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landalix.custom.DialogUtils;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.DonateBookAdapter;
import com.taldanix.hjsfdemo.entity.DonateBookEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DonateActivity extends PublicDisplayActivity {
    private ListView lv_donate;
    private DonateBookAdapter donateBookAdapter;
    private LinearLayout no_donate;
    private List<DonateBookEntity> donateBookEntities;
    private PublicNewEntity publicNewEntity;

    /**
     * Bundle key under which the detail entity is passed to TheBookDetailsActivity.
     */
    public static final String Book_KEY = "bookDetail";
    private String m_token = "";
    private DialogUtils dialogUtils;
    private String code;
    private String taskids = "";//我的捐赠
    private String taskid1 = "";//我捐赠的书的详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "已捐出", null);
        sp = getSharedPreferences("UserProfile",
                Activity.MODE_PRIVATE);
        // Falls back to an empty string when no token is stored, and that empty value is still
        // sent with the list request.
        m_token = sp.getString("m_token", "");
        initView();
        networking();
    }

    private void initView() {
        dialogUtils = new DialogUtils(this);
        no_donate = (LinearLayout) findViewById(R.id.ll_no_donate);
        // Hidden until a list response reports code "0"; nothing in this class hides it again
        // after that.
        no_donate.setVisibility(View.GONE);
        lv_donate = (ListView) findViewById(R.id.lv_my_donate);
        donateBookAdapter = new DonateBookAdapter(this);
        lv_donate.setAdapter(donateBookAdapter);
        lv_donate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                networking1(position);
            }
        });
    }

    private void networking() {
        // The dialog opened here is closed in updateSuccessjson when the list response arrives.
        dialogUtils.getDialog();
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.MYDONATEPATH);
        taskids = this.launchRequest(request, this);
    }
    private void networking1(int position) {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        // position indexes the adapter's list, so the m_id sent is that of the tapped row.
        pList.add(new BasicNameValuePair("m_id",donateBookAdapter.getList().get(position).getM_id()));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.BOOKXQPATH);
        taskid1 = this.launchRequest(request, this);
    }
    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---已捐出-", json);
        if (taskids.equals(taskid)) {
            // The status code is read from the same JSON as the list, and the adapter is filled
            // whatever the code turns out to be.
            code = PublicJudgeEntity.jxJson6(json, this);
            DonateBookEntity donateBookEntity = new DonateBookEntity();
            donateBookEntities = donateBookEntity.jxJson(json);
            donateBookAdapter.addWithClear(donateBookEntities);
            dialogUtils.closeDialog();
            // The constant comes first, so a null code compares false instead of throwing.
            if ("0".equals(code)) {
                no_donate.setVisibility(View.VISIBLE);
                ToastText.ShowToastwithImage(this, "暂无捐出记录，赶紧去捐书吧!");
            }
        }
            if(taskid1.equals(taskid)){
            // The inherited fields A to L are given the response's field names before jxjsonEntity
            // runs on the "obj" part of the JSON.
            A = "m_name";//书名
            B = "m_pic";//图片
            C = "m_subtitle";//书的副标题
            D = "m_author";//作者
            E = "m_press";//出版社
            F = "m_isbn";//ISBN
            G = "m_translator";//译者
            H = "m_print_date";//出版日
            I = "m_page";//正文页数
            J = "m_price";//单价
            K = "m_binding";//装帧
            L = "m_brief";//简介
            publicNewEntity = new PublicNewEntity();
            // The entity created on the line above is replaced by the one jxjsonEntity returns.
            publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
            Intent mIntent = new Intent(this, TheBookDetailsActivity.class);
            Bundle mBundle = new Bundle();
            // Stored as Serializable, so the receiving activity reads it back under Book_KEY.
            mBundle.putSerializable(Book_KEY, publicNewEntity);
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
        }
    }

}
