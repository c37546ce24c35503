/*
 * Shows the user's sold-book orders. onStart sends a request with the token, page and a count of
 * 100, and keeps the task id. The matching response is parsed into OrdersEntity items that fill
 * the adapter. A result code of "0" shows the empty-state layout and a toast. A result code equal
 * to MARK4 passes a returned book name to the adapter.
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
import com.taldanix.hjsfdemo.adapter.MySellOrderAdapter;
import com.taldanix.hjsfdemo.entity.OrdersEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//我卖出的书
public class WoSellOutActivity extends PublicDisplayActivity implements View.OnClickListener {

    private DialogUtils dialogUtils;
    private MySellOrderAdapter adapter;
    private MyListView lv_sell_out;

    /**
     * Set by networking from launchRequest; starting empty means no response matches until a
     * request is sent.
     */
    private String taskids = "";

    private LinearLayout no_sell_order;//没有卖出的书时展示的默认布局

    private String name;//返回结果中带回的书籍名称
    /**
     * Compared against resultCode in onActivityResult, not against requestCode.
     */
    public static int MARK4 = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_out);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "我卖出的书", null);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refetches on every start, so the list is refreshed whenever the activity becomes visible
        // again.
        networking();
    }

    private void initView() {
        dialogUtils = new DialogUtils(this);
        no_sell_order = (LinearLayout) findViewById(R.id.ll_no_sell_order);
        // Stays hidden until a response reports the empty code.
        no_sell_order.setVisibility(View.GONE);

        adapter = new MySellOrderAdapter(this);

        lv_sell_out = (MyListView) findViewById(R.id.lv_sell_out);
        // The adapter is created before it is bound, so the list has it from the start.
        lv_sell_out.setAdapter(adapter);
    }

    private void networking() {
        // Closed in addData once the response for this task arrives.
        dialogUtils.getDialog();

        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
        paramsList.add(new BasicNameValuePair("m_page", PP + ""));
        paramsList.add(new BasicNameValuePair("m_count", "100"));

        request = new BaseRequest();
        request.setParams(paramsList);
        request.setUrl(CommonConnection.WOMYSELLPATH);
        // Only a response carrying this id reaches addData.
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
        lv_sell_out = (MyListView) findViewById(R.id.lv_sell_out);
        lv_sell_out.setAdapter(adapter);
        // The result code and the order list are both read from the same JSON string.
        String code = PublicJudgeEntity.jxJson6(json, this);
        OrdersEntity ordersEntity = new OrdersEntity();
        List<OrdersEntity> list = ordersEntity.jxJson(json);
        adapter.addWithClear(list);
        dialogUtils.closeDialog();
        // Code "0" shows the empty-state layout with a toast; any other code hides it.
        if ("0".equals(code)) {
            no_sell_order.setVisibility(View.VISIBLE);
            ToastText.ShowToastwithImage(this, "暂无卖出记录，赶紧去推荐吧!");
        } else {
            no_sell_order.setVisibility(View.GONE);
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

        // Unlike a refetch, only the returned name is forwarded here, and the list is not
        // reloaded.
        if (resultCode == MARK4) {//取出返回的书籍名称name并交给适配器
            name = data.getExtras().getString("name");
            // A missing "name" extra gives null, which name + "" turns into the text "null".
            adapter.setdata(name + "");
        }
    }
}
