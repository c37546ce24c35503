/*
 * Shows the courier companies fetched from the server and hands the chosen company's name back to
 * the screen that opened it as an activity result. onCreate reads the "type" extra, builds the
 * list and then calls networking, whose returned task id lets updateSuccessjson accept only its
 * own response and fill the adapter. A tap sends back a result code picked by "type" and closes
 * the screen.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landalix.display.PublicMethod;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.ExpressInfoAdapter;
import com.taldanix.hjsfdemo.entity.ExpressInfoEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 快递信息
 */
public class ExpressInfoActivity extends PublishedActivity{

    private ListView listView;//快递列表
    private List<ExpressInfoEntity> expressInfoEntities;
    /**
     * Starts empty so the equals check in updateSuccessjson never meets null; networking replaces
     * it with the id of the request it launches.
     */
    private String taskid1 = "";//快递的任务id
    private ExpressInfoAdapter expressInfoAdapter;
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(ExpressInfoActivity.this, "返回", "选择快递", null);
        // With no "type" extra this is null, so "1".equals(type) is false and a tap takes the
        // donate branch.
        type = getIntent().getStringExtra("type");
        initView();
        networking();
    }

    private void initView() {
        listView = initFvById(this, R.id.select_bank_lv_data);
        expressInfoAdapter = new ExpressInfoAdapter(this);
        listView.setAdapter(expressInfoAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes the adapter's own list, which holds whatever
                // updateSuccessjson last passed to it.
                intent.putExtra("name",expressInfoAdapter.getList().get(position).getM_name());//快递名称
                // Example: type "1" returns WoSellOutActivity.MARK4, while any other value, null
                // included, returns WoDonateActivity.MARK3.
                if ("1".equals(type)){//我要卖出
                    setResult(WoSellOutActivity.MARK4,intent);
                }else{//我要捐书
                    setResult(WoDonateActivity.MARK3,intent);
                }
                finish();
            }
        });
    }

    /**
     * 请求网络
     */
    private void networking(){
        // The courier list request sends no parameters, so the list stays empty.
        List<NameValuePair> pList = new ArrayList<NameValuePair>();

        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.EXPRESSPATH);
        taskid1=launchRequest(request, this);
    }
    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--选择快递返回数据->>json>>", json);
        // Responses that carry any other task id are ignored.
        if (taskid1.equals(taskid)){
            ExpressInfoEntity expressInfoEntity = new ExpressInfoEntity();
            expressInfoEntities = expressInfoEntity.jxJson(json);
            expressInfoAdapter.addWithClear(expressInfoEntities);
        }

    }
}
