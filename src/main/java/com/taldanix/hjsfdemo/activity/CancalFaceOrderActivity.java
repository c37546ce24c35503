/*
 * Lets the user cancel a face-to-face order by giving a reason and sends it to the server. The
 * order id comes from the "m_order_id" intent extra. The radio listener copies the label of
 * buttons 1 to 4 into reason and hides the text box, while button 5 shows the text box, whose text
 * is read only at submit time. A click on public_tv_bobo checks that the reason is not empty and
 * then calls networking. The reply to that task is shown as a toast, result IntentNameList.MOTOOCO
 * is set and the activity finishes.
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

/*
 *面对面---取消订单Activity
 */
public class CancalFaceOrderActivity extends PublicDisplayActivity implements View.OnClickListener {

    private RadioGroup radioGroup;
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5;
    private EditText editText;
    /**
     * Replaced in onCreate by getStringExtra, which gives null if the extra is absent.
     */
    private String order_id = "";
    /**
     * Stays "" until one of buttons 1 to 4 is checked; checking button 5 does not change it.
     */
    private String reason = "";
    /**
     * Task id of the cancel request, matched in updateSuccessjson.
     */
    private String taskid1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancal_order);
        PublicMethod.returnFinishLinear(CancalFaceOrderActivity.this);
        addAectionhead(CancalFaceOrderActivity.this, "返回","取消订单", "提交");
        order_id = getIntent().getStringExtra("m_order_id");
        initView();
    }

    private void initView() {
        radioButton1 = (RadioButton) initFvById(CancalFaceOrderActivity.this, R.id.co_rb_1);
        radioButton2 = (RadioButton) initFvById(CancalFaceOrderActivity.this, R.id.co_rb_2);
        radioButton3 = (RadioButton) initFvById(CancalFaceOrderActivity.this, R.id.co_rb_3);
        radioButton4 = (RadioButton) initFvById(CancalFaceOrderActivity.this, R.id.co_rb_4);
        radioButton5 = (RadioButton) initFvById(CancalFaceOrderActivity.this, R.id.co_rb_5);
        editText = (EditText) initFvById(CancalFaceOrderActivity.this, R.id.co_et_reason);
        radioGroup = (RadioGroup) this.findViewById(R.id.co_rg_list);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: picking button 2 and then button 5 leaves button 2's label in reason
                // until submit reads the text box.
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


    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        // The token is read from sp at send time and is "" if none is stored.
        pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
        pList.add(new BasicNameValuePair("m_order_id", order_id));
        pList.add(new BasicNameValuePair("m_reason", reason));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.BUYCANCELPATH);
        taskid1 = launchRequest(request, CancalFaceOrderActivity.this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--取消订单数据->>json>>", json);
        // Any reply to this task shows its jxJson7 message with the success image and closes the
        // screen; jxJson6 is not consulted here.
        if (taskid1.equals(taskid)) {
            String message = "";
            message = PublicJudgeEntity.jxJson7(json, CancalFaceOrderActivity.this);
            ImageToast.ShowToastwithImage(CancalFaceOrderActivity.this, message, R.mipmap.img_sendsucceed, 1);
            Intent intent1 = new Intent(CancalFaceOrderActivity.this, MyOrderActivity.class);
            // intent1 is used only as result data for the caller, which receives MOTOOCO as the
            // result code.
            setResult(IntentNameList.MOTOOCO, intent1);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tv_bobo:
                // With button 5 checked, the typed text replaces reason, so an empty box blocks
                // the request. Otherwise the listener's value is used, and it is still "" if no
                // button was picked.
                if (radioGroup.getCheckedRadioButtonId() == R.id.co_rb_5) {
                    reason = editText.getText().toString();
                    if (StringUtil.isNotEmpty(reason)) {
                        networking();
                    } else {
                        ToastText.ShowToastwithImage(CancalFaceOrderActivity.this, "原因不能为空~");
                    }
                } else {
                    if (StringUtil.isNotEmpty(reason)) {
                        networking();
                    } else {
                        ToastText.ShowToastwithImage(CancalFaceOrderActivity.this, "原因不能为空~");
                    }
                }
                break;
            default:
                break;
        }
    }
}
