/*
 * Lets the user cancel the order whose id arrives in the "m_order_id" extra by choosing one of
 * five reasons and submitting it to the cancel-order endpoint. Options 1 to 4 copy their label
 * into reason as soon as they are checked and hide the text box. Option 5 shows the box, and its
 * text is read only when the submit button is pressed. networking() posts the token, order id,
 * reason and type and keeps the returned task id. updateSuccessjson uses that id to pick out the
 * reply, shows the server message, returns result MOTOOCO2 and finishes.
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

public class DonateCancalOrderActivity extends PublicDisplayActivity implements View.OnClickListener {

    /**
     * reason is the text sent as m_reason. The radio listener sets it for options 1 to 4, and
     * onClick sets it from et_reason for option 5.
     */
    private String order_id = "", reason = "";
    /**
     * Holds the task id from launchRequest so updateSuccessjson can tell this request's reply from
     * others. It stays "" until the first submit.
     */
    private String taskid1 = "";
    private RadioGroup radioGroup;
    private RadioButton rb1, rb2, rb3, rb4, rb5;
    private EditText et_reason;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancal_order);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(DonateCancalOrderActivity.this, "返回", "取消订单", "提交");

        // If the caller passed no such extra, getStringExtra yields null, so order_id may be null
        // rather than "".
        order_id = getIntent().getStringExtra("m_order_id");

        initView();
    }

    private void initView() {
        rb1 = (RadioButton) initFvById(DonateCancalOrderActivity.this, R.id.co_rb_1);
        rb2 = (RadioButton) initFvById(DonateCancalOrderActivity.this, R.id.co_rb_2);
        rb3 = (RadioButton) initFvById(DonateCancalOrderActivity.this, R.id.co_rb_3);
        rb4 = (RadioButton) initFvById(DonateCancalOrderActivity.this, R.id.co_rb_4);
        rb5 = (RadioButton) initFvById(DonateCancalOrderActivity.this, R.id.co_rb_5);
        et_reason = (EditText) initFvById(this, R.id.co_et_reason);
        radioGroup = (RadioGroup) findViewById(R.id.co_rg_list);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.co_rb_1:
                        reason = rb1.getText().toString();
                        et_reason.setVisibility(View.GONE);
                        break;
                    case R.id.co_rb_2:
                        reason = rb2.getText().toString();
                        et_reason.setVisibility(View.GONE);
                        break;
                    case R.id.co_rb_3:
                        reason = rb3.getText().toString();
                        et_reason.setVisibility(View.GONE);
                        break;
                    case R.id.co_rb_4:
                        reason = rb4.getText().toString();
                        et_reason.setVisibility(View.GONE);
                        break;
                    // Option 5 does not clear reason, so the previous option's label stays in it
                    // until onClick overwrites it with the text box contents.
                    case R.id.co_rb_5:
                        et_reason.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        // The token comes from the inherited preferences sp. It is "" if none was ever stored.
        pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
        pList.add(new BasicNameValuePair("m_order_id", order_id));
        pList.add(new BasicNameValuePair("m_reason", reason));
        // The fixed type "2" is sent on every call. DonateDetailCancalOrderActivity sends the same
        // value.
        pList.add(new BasicNameValuePair("m_type", "2"));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.CANCALORDERPATH);
        // The id is saved so that only the reply to this request is acted on.
        taskid1 = launchRequest(request, DonateCancalOrderActivity.this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--取消订单数据->>json>>", json);
        // A reply whose task id differs is logged above but otherwise ignored.
        if (taskid1.equals(taskid)) {

            // The string returned by jxJson7 is used as the toast text.
            String m_txt = PublicJudgeEntity.jxJson7(json, DonateCancalOrderActivity.this);
            ImageToast.ShowToastwithImage(DonateCancalOrderActivity.this, m_txt, R.mipmap.img_sendsucceed, 1);
            // The intent only carries the result back through setResult. The class it names is not
            // started here.
            Intent intent = new Intent(DonateCancalOrderActivity.this, WoDonateActivity.class);
            setResult(IntentNameList.MOTOOCO2, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tv_bobo:
                // This branch covers options 1 to 4 and also the case where nothing is checked
                // (-1). In that case reason is still "" and the empty-reason toast appears.
                if (radioGroup.getCheckedRadioButtonId() != R.id.co_rb_5) {
                    if (StringUtil.isNotEmpty(reason)) {
                        networking();
                    } else {
                        ToastText.ShowToastwithImage(DonateCancalOrderActivity.this, "原因不能为空~");
                    }
                } else {
                    // The box is read at submit time, so text typed after option 5 was checked is
                    // included.
                    reason = et_reason.getText().toString();
                    if (StringUtil.isNotEmpty(reason)) {
                        networking();
                    } else {
                        ToastText.ShowToastwithImage(DonateCancalOrderActivity.this, "原因不能为空~");
                    }
                }
                break;
            default:
                break;
        }

    }

}
