/*
 * Shows the signed-in user's donated-book orders in a list. onStart calls networking, which opens
 * a loading dialog and sends the token, page and a count of 100. updateSuccessjson passes on only
 * the response whose task id matches taskids, and addData fills the adapter, closes the dialog and
 * shows or hides the empty-state layout. onActivityResult either fetches the list again or hands a
 * returned book name to the adapter.
 */
package com.taldanix.hjsfdemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.landalix.custom.DialogUtils;
import com.landalix.custom.MyListView;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.MyDonateOrderAdapter;
import com.taldanix.hjsfdemo.entity.DonateOrdersEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//我捐出的书
public class WoDonateActivity extends PublicDisplayActivity implements View.OnClickListener {

    private DialogUtils dialogUtils;
    private MyDonateOrderAdapter adapter;
    private MyListView lv_donate;

    /**
     * Holds the id returned by launchRequest. It starts empty, so no response can match before the
     * first request is sent.
     */
    private String taskids = "";
    private String name;//返回结果中带回的书籍名称
    /**
     * onActivityResult compares this value with resultCode, not requestCode, to pick up a returned
     * book name.
     */
    public static int MARK3 = 3;

    private String m_order_id;

    private LinearLayout no_donate_order;//没有捐赠订单时展示的默认布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_donate);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "我捐出的书", null);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the list is fetched again each time the activity comes back to
        // the foreground, not only after onCreate.
        networking();
    }


    private void initView() {
        dialogUtils = new DialogUtils(this);

        lv_donate = (MyListView) findViewById(R.id.lv_donate);
        lv_donate.setAdapter(adapter);

        adapter = new MyDonateOrderAdapter(this);

        no_donate_order = (LinearLayout) findViewById(R.id.ll_no_donate_order);
        no_donate_order.setVisibility(View.GONE);
    }

    private void networking() {
        // The dialog opened here is closed in addData once the matching response arrives.
        dialogUtils.getDialog();

        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
        paramsList.add(new BasicNameValuePair("m_page", PP + ""));
        // Asks for up to 100 orders on the page held in PP.
        paramsList.add(new BasicNameValuePair("m_count", "100"));

        request = new BaseRequest();
        request.setParams(paramsList);
        request.setUrl(CommonConnection.WOMYDONATEPATH);
        // The returned id lets updateSuccessjson tell this request's response apart from others
        // delivered to the same callback.
        taskids = this.launchRequest(request, this);

    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---------->>json>>", json);
        if (taskids.equals(taskid)) {

            addData(json, this);
        }
    }

    public void addData(String json, Activity activity) {
        // Binds the list to the adapter field as it is now, so the list shows the adapter that
        // addWithClear fills below.
        lv_donate = (MyListView) findViewById(R.id.lv_donate);
        lv_donate.setAdapter(adapter);
        // jxJson6 reads a result code from the same JSON that jxJson parses into the order list.
        String code = PublicJudgeEntity.jxJson6(json, this);
        DonateOrdersEntity donateOrdersEntity = new DonateOrdersEntity();
        List<DonateOrdersEntity> list = donateOrdersEntity.jxJson(json);
        adapter.addWithClear(list);
        dialogUtils.closeDialog();
        // A code of "0" shows the empty-state layout and a toast; any other code hides the layout.
        if ("0".equals(code)) {
            no_donate_order.setVisibility(View.VISIBLE);
            ToastText.ShowToastwithImage(this, "暂无捐出记录，赶紧去捐书吧!");
        } else {
            no_donate_order.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MOTOOCO2 triggers a full refetch. The loading dialog that networking opens is closed
        // right after the request is launched.
        if (resultCode == IntentNameList.MOTOOCO2) {//重新加载列表
            lv_donate = (MyListView) findViewById(R.id.lv_donate);
            lv_donate.setAdapter(adapter);
            networking();
            dialogUtils.closeDialog();
        }

        if (resultCode == MARK3) {//取出返回的书籍名称name并交给适配器
            // If the extra is absent, name is null, and name + "" passes the text "null" to
            // setdata.
            name = data.getExtras().getString("name");
            adapter.setdata(name + "");
        }
    }

}
