/*
 * Collects a reason for cancelling an order and posts it to CANCALORDERPATH with m_type "1".
 * initView sets up the header and the radio group: buttons 1 to 4 put their own label into reason,
 * and button 5 reveals a text box read only when submitting. onClick on public_tv_bobo refuses an
 * empty reason with a toast and otherwise calls networking. When the reply for the stored task id
 * arrives, its jxJson7 message is shown, result IntentNameList.MOTOOCO is set and the activity
 * finishes.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.ImageToast;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CancalOrderActivity extends PublicDisplayActivity implements View.OnClickListener {

    private RadioGroup radioGroup;
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5;
    private EditText editText;
    /**
     * Replaced in onCreate by the "m_order_id" extra, which is null if the caller did not put it.
     */
    private String order_id = "";
    /**
     * "" until buttons 1 to 4 set it; button 5 leaves it unchanged.
     */
    private String reason = "";
    /**
     * Task id of the cancel request; "" matches no reply before networking runs.
     */
    private String taskid1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancal_order);
        order_id = getIntent().getStringExtra("m_order_id");
        initView();
    }

    private void initView() {
        // The header and the back handler are set here, before the views are looked up.
        PublicMethod.returnFinishLinear(CancalOrderActivity.this);
        addAectionhead(CancalOrderActivity.this, "返回","取消订单", "提交");
        radioButton1 = (RadioButton) initFvById(CancalOrderActivity.this, R.id.co_rb_1);
        radioButton2 = (RadioButton) initFvById(CancalOrderActivity.this, R.id.co_rb_2);
        radioButton3 = (RadioButton) initFvById(CancalOrderActivity.this, R.id.co_rb_3);
        radioButton4 = (RadioButton) initFvById(CancalOrderActivity.this, R.id.co_rb_4);
        radioButton5 = (RadioButton) initFvById(CancalOrderActivity.this, R.id.co_rb_5);
        editText = (EditText) initFvById(CancalOrderActivity.this, R.id.co_et_reason);
        radioGroup = (RadioGroup) this.findViewById(R.id.co_rg_list);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: checking button 3 then button 5 keeps button 3's label in reason until
                // submit reads the text box.
                switch (checkedId) {
                    case R.id.co_rb_1:
                        reason = radioButton1.getText().toString();
                        editText.setVisibility(View.GONE);
                        break;
                    case R.id.co_rb_2:
                        reason = radioButton2.getText().toString();
                        editText.setVisibility(View.GONE);
                        break;
                    case R.id.co_rb_3:
                        reason = radioButton3.getText().toString();
                        editText.setVisibility(View.GONE);
                        break;
                    case R.id.co_rb_4:
                        reason = radioButton4.getText().toString();
                        editText.setVisibility(View.GONE);
                        break;
                    case R.id.co_rb_5:
                        editText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Sends the token, order id, reason and the fixed m_type "1"; the token is read from sp at
     * send time and is "" if absent.
     */
    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
        pList.add(new BasicNameValuePair("m_order_id", order_id));
        pList.add(new BasicNameValuePair("m_reason", reason));
        pList.add(new BasicNameValuePair("m_type", "1"));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.CANCALORDERPATH);
        taskid1 = launchRequest(request, CancalOrderActivity.this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--取消订单数据->>json>>", json);
        // The reply is not checked with jxJson6: any reply to this task shows its message with the
        // success image and ends the screen.
        if (taskid1.equals(taskid)) {
            String message = "";
            message = PublicJudgeEntity.jxJson7(json, CancalOrderActivity.this);
            ImageToast.ShowToastwithImage(CancalOrderActivity.this, message, R.mipmap.img_sendsucceed, 1);
            Intent intent1 = new Intent(CancalOrderActivity.this, MyOrderActivity.class);
            // intent1 only carries the result back to the caller, which receives MOTOOCO as the
            // result code.
            setResult(IntentNameList.MOTOOCO, intent1);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tv_bobo:
                // Button 5 takes the reason from the text box at this point, so an empty box shows
                // a toast instead of sending. Otherwise the value stored by the listener is used,
                // and it is "" if nothing was picked.
                if (radioGroup.getCheckedRadioButtonId() == R.id.co_rb_5) {
                    reason = editText.getText().toString();
                    if (StringUtil.isNotEmpty(reason)) {
                        networking();
                    } else {
                        ToastText.ShowToastwithImage(CancalOrderActivity.this, "原因不能为空~");
                    }
                } else {
                    if (StringUtil.isNotEmpty(reason)) {
                        networking();
                    } else {
                        ToastText.ShowToastwithImage(CancalOrderActivity.this, "原因不能为空~");
                    }
                }
                break;
            default:
                break;
        }
    }
}
