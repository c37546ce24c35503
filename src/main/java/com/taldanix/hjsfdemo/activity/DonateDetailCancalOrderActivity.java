/*
 * Cancels the order named by the "m_order_id" extra, as DonateCancalOrderActivity does, but ends
 * with result MOTOOCO4 instead of MOTOOCO2. The user checks one of five radio options. Options 1
 * to 4 store their label in reason at once, and option 5 reveals a text box that is read on
 * submit. Pressing submit checks that reason is non-empty and then calls networking().
 * networking() posts the token, order id, reason and type "2" and remembers the task id.
 * updateSuccessjson reacts only to the matching task: it shows the returned message, sets the
 * result and closes the screen.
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

public class DonateDetailCancalOrderActivity extends PublicDisplayActivity implements View.OnClickListener {

    /**
     * order_id identifies the order to cancel. reason accumulates the chosen or typed cancellation
     * text and starts as "".
     */
    private String order_id = "", reason = "";
    /**
     * This is the id of the last cancel request. It is compared in updateSuccessjson so unrelated
     * replies are skipped.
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
        addAectionhead(DonateDetailCancalOrderActivity.this, "返回", "取消订单", "提交");

        // order_id is null when the starting intent lacks "m_order_id", and that null is what gets
        // posted.
        order_id = getIntent().getStringExtra("m_order_id");

        initView();
    }

    private void initView() {
        rb1 = (RadioButton) initFvById(DonateDetailCancalOrderActivity.this, R.id.co_rb_1);
        rb2 = (RadioButton) initFvById(DonateDetailCancalOrderActivity.this, R.id.co_rb_2);
        rb3 = (RadioButton) initFvById(DonateDetailCancalOrderActivity.this, R.id.co_rb_3);
        rb4 = (RadioButton) initFvById(DonateDetailCancalOrderActivity.this, R.id.co_rb_4);
        rb5 = (RadioButton) initFvById(DonateDetailCancalOrderActivity.this, R.id.co_rb_5);
        // The free-text box is shown only while option 5 is checked.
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
                    // reason is left as it was here. The text is taken from et_reason only when
                    // submit is pressed.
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
        // The token is read from sp each time a request is built, defaulting to "" when absent.
        pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
        pList.add(new BasicNameValuePair("m_order_id", order_id));
        pList.add(new BasicNameValuePair("m_reason", reason));
        pList.add(new BasicNameValuePair("m_type", "2"));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.CANCALORDERPATH);
        // This id gates updateSuccessjson. Pressing submit again replaces it, so only the newest
        // request's reply is handled.
        taskid1 = launchRequest(request, DonateDetailCancalOrderActivity.this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--取消订单数据->>json>>", json);
        // Replies for any other task id fall through without action.
        if (taskid1.equals(taskid)) {

            // The message extracted by jxJson7 is displayed with the success image.
            String m_txt = PublicJudgeEntity.jxJson7(json, DonateDetailCancalOrderActivity.this);
            ImageToast.ShowToastwithImage(DonateDetailCancalOrderActivity.this, m_txt, R.mipmap.img_sendsucceed, 1);
            // The intent serves only as result data for the caller. OrderDonateDetailsActivity is
            // not launched from here.
            Intent intent = new Intent(DonateDetailCancalOrderActivity.this, OrderDonateDetailsActivity.class);
            setResult(IntentNameList.MOTOOCO4, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tv_bobo:
                // When option 5 is not checked, including when no option is checked, reason must
                // already hold a label from the listener. Otherwise the empty-reason toast
                // appears.
                if (radioGroup.getCheckedRadioButtonId() != R.id.co_rb_5) {
                    if (StringUtil.isNotEmpty(reason)) {
                        networking();
                    } else {
                        ToastText.ShowToastwithImage(DonateDetailCancalOrderActivity.this, "原因不能为空~");
                    }
                } else {
                    // Reading the box at this point picks up whatever the user finished typing
                    // after checking option 5.
                    reason = et_reason.getText().toString();
                    if (StringUtil.isNotEmpty(reason)) {
                        networking();
                    } else {
                        ToastText.ShowToastwithImage(DonateDetailCancalOrderActivity.this, "原因不能为空~");
                    }
                }
                break;
            default:
                break;
        }

    }

}
