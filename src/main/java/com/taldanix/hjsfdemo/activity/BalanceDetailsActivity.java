/*
 * Shows the user's wallet total and a list of their transactions, with rows leading to recharge,
 * withdrawal and transaction detail screens. onCreate binds the views and reads the saved m_token,
 * then launches a wallet request and a transaction-list request through the inherited
 * launchRequest. Both replies come back through updateSuccessjson, which tells them apart by the
 * task ids saved from each launch. The parsed transaction list is kept in a field, so a row tap
 * can send that row's values as string extras to the detail screen.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landalix.custom.MyListView;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.TransactionAdapter;
import com.taldanix.hjsfdemo.entity.TransactionEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 餘額詳情
 *
 */
public class BalanceDetailsActivity extends PublishedActivity implements View.OnClickListener {

    private ListView lv_record1;
    /**
     * Task id of the transaction-list request, saved so updateSuccessjson can recognise its reply.
     */
    private String taskids = "";
    /**
     * Task id of the wallet request, matched in updateSuccessjson to fill in the total.
     */
    private String taskid1 = "";
    private String taskid2 = "";
    private String taskid3 = "";
    private List<TransactionEntity> transactionEntities;
    private TransactionAdapter transactionAdapter;
    private LinearLayout ll_recharge;//充值入口
    private LinearLayout ll_withdrawals;//提现入口
    private String tokens = "";
    private TextView tv_total;//总额
    /**
     * Sent as m_page; nothing in this class changes it, so only the first page is requested.
     */
    private int pageIndex = 1;//当前页
    private String m_token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_details);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "余额", null);
        // This must run before the requests: it loads m_token, which both requests send, and it
        // creates the adapter that the list reply fills.
        this.initView();
        this.networking1();
        this.networking();
    }

    private void initView() {
        m_token = sp.getString("m_token", "");
        tv_total = (TextView) findViewById(R.id.tv_balance_total);

        ll_recharge = (LinearLayout) findViewById(R.id.ll_detail_recharge);
        ll_recharge.setOnClickListener(this);
        ll_withdrawals = (LinearLayout) findViewById(R.id.ll_detail_withdrawals);
        ll_withdrawals.setOnClickListener(this);

        lv_record1 = (MyListView) findViewById(R.id.lv_transaction_record1);
        transactionAdapter = new TransactionAdapter(this);
        lv_record1.setAdapter(transactionAdapter);

        lv_record1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BalanceDetailsActivity.this, TransactionDetailActivity.class);
                // position indexes transactionEntities, the list last passed to the adapter, so
                // the tapped row and the entry read here correspond.
                intent.putExtra("way", transactionEntities.get(position).getM_way().toString());
                intent.putExtra("sign", transactionEntities.get(position).getM_sign().toString());
                intent.putExtra("sum", transactionEntities.get(position).getM_sum().toString());
                intent.putExtra("datetime", transactionEntities.get(position).getM_datetime().toString());
                intent.putExtra("account", transactionEntities.get(position).getM_content().toString());
                intent.putExtra("now_sum", transactionEntities.get(position).getM_now_sum().toString());
                startActivity(intent);
            }
        });

    }

    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        pList.add(new BasicNameValuePair("m_page", "" + pageIndex));
        pList.add(new BasicNameValuePair("trade_status", "1"));
        pList.add(new BasicNameValuePair("m_count", "100"));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.TRADELISTPATH);
        // The returned id is compared with incoming task ids; each networking method overwrites
        // the inherited request field, so only the saved ids tell the replies apart.
        taskids = launchRequest(request, this);
    }

    private void networking1() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.MYWALLETPATH);
        taskid1 = launchRequest(request, this);
    }


    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---交易详情--",json);
        // Both checks run for every reply; a task id that matches neither is ignored.
        if (taskids.equals(taskid)) {
            TransactionEntity transactionEntity = new TransactionEntity();
            transactionEntities = transactionEntity.jxJson(json);
            transactionAdapter.addWithClear(transactionEntities);
        }
        if (taskid1.equals(taskid)) {
            // A, B and C are set to response field names before jxjsonEntity parses the "obj" part
            // of the reply; the total shown is getA() with "¥ " in front.
            A = "m_money";
            B = "m_integ";
            C = "m_love_value";
            PublicNewEntity publicNewEntity = new PublicNewEntity();
            publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
            tv_total.setText("¥ " + publicNewEntity.getA().toString());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each entry opens its screen with a plain startActivity, so no result comes back here
            // and the total is not refreshed on return.
            case R.id.ll_detail_recharge:
                Intent intent = new Intent(BalanceDetailsActivity.this, RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_detail_withdrawals:
                Intent intent1 = new Intent(BalanceDetailsActivity.this, WithdrawActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
