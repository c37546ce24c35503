/*
 * Shows the user's system messages and opens a screen chosen by the class code of a tapped
 * message. On creation it reads the stored token, and networking1 asks for up to 20 messages from
 * page 1. The response whose task id matches taskid1 fills the list. A tap sends a second request
 * through networking2 carrying that message's class, and opens the matching screen at once without
 * waiting for that reply.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.landalix.custom.MyListView;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.MessageAdapter;
import com.taldanix.hjsfdemo.entity.MessageEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SystemMessageActivity extends PublicDisplayActivity implements View.OnClickListener {

    private MyListView lv_system_message;

    private MessageAdapter messageAdapter;
    private List<MessageEntity> messageEntities;

    private String taskids = "";
    private String taskid1 = "";
    private String taskid2 = "";
    private String taskid3 = "";

    private String tokens = "";

    /**
     * Class of the most recently tapped message; it is set before networking2 runs because
     * networking2 reads it.
     */
    private String m_class;
    private String m_tokens;

    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);

        PublicMethod.returnFinishLinear(this);
        addAectionhead(SystemMessageActivity.this, "返回", "系统消息", null);

        initView();
        networking1();
    }


    private void initView() {
        // An empty string when nothing is stored under "m_token", and it is sent in that form.
        m_tokens = sp.getString("m_token", "");

        lv_system_message = (MyListView) findViewById(R.id.lv_system_message);
        messageAdapter = new MessageAdapter(this);
        lv_system_message.setAdapter(messageAdapter);
        lv_system_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // messageEntities is the same list handed to the adapter, so the tapped row's
                // position indexes the matching entity.
                m_class = messageEntities.get(position).getM_class().toString();
                // The request is only launched here; the switch to the next screen below happens
                // right away.
                networking2();

                // Codes 1 and 2 both open TransactionRecordActivity, codes 3 and 5 pass their own
                // code as the m_class extra, code 4 passes message=fans, and any other code opens
                // nothing.
                if ("1".equals(m_class)) {
                    Intent intent = new Intent(SystemMessageActivity.this, TransactionRecordActivity.class);
                    startActivity(intent);
                }
                if ("2".equals(m_class)) {
                    Intent intent = new Intent(SystemMessageActivity.this, TransactionRecordActivity.class);
                    startActivity(intent);
                }
                if ("3".equals(m_class)) {
                    Intent intent = new Intent(SystemMessageActivity.this, OrderReminderActivity.class);
                    intent.putExtra("m_class", "3");
                    startActivity(intent);
                }
                if ("4".equals(m_class)) {
                    Intent intent = new Intent(SystemMessageActivity.this, MyWatchlistActivity.class);
                    intent.putExtra("message", "fans");
                    startActivity(intent);
                }
                if ("5".equals(m_class)) {
                    Intent intent = new Intent(SystemMessageActivity.this, RegisteredWelfareActivity.class);
                    intent.putExtra("m_class", "5");
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * 网络访问
     */
    private void networking1() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_tokens));
        pList.add(new BasicNameValuePair("m_page", "" + pageIndex));
        pList.add(new BasicNameValuePair("m_count", "20"));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.GETMESSAGEPATH1);
        // Keeping this id lets updateSuccessjson tell the list response apart from the networking2
        // reply.
        taskid1 = launchRequest(request, this);
    }

    private void networking2() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_tokens));
        pList.add(new BasicNameValuePair("m_page", "" + pageIndex));
        pList.add(new BasicNameValuePair("m_count", "20"));
        // Same parameters as networking1, plus the class of the tapped message.
        pList.add(new BasicNameValuePair("m_class", m_class));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.GETMESSAGEPATH2);
        taskid2 = launchRequest(request, this);
    }


    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---消息--", json);
        // Only the reply to the list request rebuilds the list; addWithClear replaces the earlier
        // rows.
        if (taskid1.equals(taskid)) {
            MessageEntity messageEntity = new MessageEntity();
            messageEntities = messageEntity.jxJson(json);
            messageAdapter.addWithClear(messageEntities);
        }
        if (taskid2.equals(taskid)) {

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
