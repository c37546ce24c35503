/*
 * Lists bank types fetched from the server and returns the one tapped to the screen that opened
 * it. networking sends a request with no parameters, and updateSuccessjson matches the reply by
 * task id and loads the parsed list into the adapter. A row tap sends back that row's id, picture
 * and name under result code IntentNameList.SBTABC, then finishes.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.BankTypeAdapter;
import com.taldanix.hjsfdemo.entity.BankTypeEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 选择银行
 */
public class SelectBankActivity extends PublicDisplayActivity implements View.OnClickListener {
    private ListView listView;
    private BankTypeAdapter bankTypeAdapter;
    private List<BankTypeEntity> bankTypeEntities;
    private String taskid1="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);
        initView();
        networking();
    }

    private void initView(){
        PublicMethod.returnFinishLinear(SelectBankActivity.this);
        addAectionhead(SelectBankActivity.this,"返回","选择银行",null);
        listView = (ListView) initFvById(SelectBankActivity.this,R.id.select_bank_lv_data);
        bankTypeAdapter = new BankTypeAdapter(SelectBankActivity.this);
        listView.setAdapter(bankTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's own list, the one the ListView displays, so the
                // returned entry is the tapped row. The intent only carries the result: setResult
                // does not start AddBankCardActivity.
                Intent intent = new Intent(SelectBankActivity.this,AddBankCardActivity.class);
                intent.putExtra("id",bankTypeAdapter.getList().get(position).getM_id());
                intent.putExtra("pic",bankTypeAdapter.getList().get(position).getM_pic());
                intent.putExtra("name",bankTypeAdapter.getList().get(position).getM_bank_name());
                setResult(IntentNameList.SBTABC,intent);
                finish();
            }
        });
    }

    private void networking(){
        // The bank list needs no parameters, so an empty list is sent.
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.BANKTYPEPATH);
        taskid1 = launchRequest(request,SelectBankActivity.this);
    }
    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--选择银行返回数据->>json>>",json);
        if (taskid1.equals(taskid)){
            BankTypeEntity bankTypeEntity = new BankTypeEntity();
            bankTypeEntities = bankTypeEntity.jxJson(json);
            // The parsed list is also kept in bankTypeEntities, but row taps read from the
            // adapter.
            bankTypeAdapter.addWithClear(bankTypeEntities);
        }
    }
    /**
     * Left empty; the item listener set in initView handles the choice of bank.
     */
    @Override
    public void onClick(View v) {

    }

}
