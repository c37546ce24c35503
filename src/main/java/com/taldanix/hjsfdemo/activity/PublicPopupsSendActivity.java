/*
 * Collects a courier company and tracking number for an order and sends them to the server. The
 * company is picked in ExpressInfoActivity and comes back through onActivityResult, and the number
 * is typed into a field. Confirm checks both and calls networking, whose reply shows the server's
 * message, sets result MOTOOCO and closes the screen.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublicPopupsSendActivity extends PublishedActivity implements View.OnClickListener{
    private Button dialog_no, dialog_yes;
    /**
     * Used both as the request code when opening the company picker and as the result code
     * onActivityResult expects from it.
     */
    public static int MARK3 = 3;
    private TextView tv_company;
    private EditText et_number;
    /**
     * order and type come from the "order_id1" and "type" intent extras; company is filled only by
     * onActivityResult.
     */
    private String order, company, number, type, m_token;
    private String taskids = "", taskid1 = "" , taskid4 = "", taskid2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBar();
        setContentView(R.layout.activity_public_popups_send);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        m_token = sp.getString("m_token", "");

        tv_company = (TextView) findViewById(R.id.tv_send_company);
        tv_company.setOnClickListener(this);
        et_number = (EditText) findViewById(R.id.et_send_number);
        dialog_no = (Button) findViewById(R.id.dialog_popups_no);
        dialog_no.setOnClickListener(this);
        dialog_yes = (Button) findViewById(R.id.dialog_popups_yes);
        dialog_yes.setOnClickListener(this);
        order = intent.getStringExtra("order_id1");
        type = intent.getStringExtra("type");
    }

    /**
     * Sends the company chosen in the picker, the typed number, the order id, the type and the
     * token; the number is read from the field again at send time.
     */
    public void networking() {
        List<NameValuePair> pList = new ArrayList<>();
        pList.add(new BasicNameValuePair("m_order_id", order));
        pList.add(new BasicNameValuePair("express_company", company));
        pList.add(new BasicNameValuePair("express_number", "" + et_number.getText().toString()));
        pList.add(new BasicNameValuePair("m_type", type));
        pList.add(new BasicNameValuePair("m_token",  m_token));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.SENDPATH);
        taskids = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---------->>json>>", json);
        // Any reply to the send request shows its message and closes the screen with MOTOOCO,
        // whatever the message says.
        if (taskids.equals(taskid)) {
            String message = PublicJudgeEntity.jxJson7(json,this);
            ToastText.ShowToastwithImage(this,""+message);
            Intent intent1 = new Intent(this, MyOrderActivity.class);
            setResult(IntentNameList.MOTOOCO, intent1);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_popups_no:
                finish();
                break;
            case R.id.dialog_popups_yes:
                // Checks run in order: company text, non-empty number, then length. Only the first
                // failure is shown.
                if (StringUtil.isEmpty(tv_company.getText().toString())){
                    ToastText.ShowToastwithImage(this, "请选择物流公司");
                }else if (StringUtil.isEmpty(et_number.getText().toString())){
                    ToastText.ShowToastwithImage(this, "请填写物流单号");
                }else if (et_number.getText().toString().length()<10||et_number.getText().toString().length()>14){
                    ToastText.ShowToastwithImage(this, "请填写正确的物流单号");
                }else {
                    networking();
                }
                break;

            case R.id.tv_send_company:{
                Intent intent1 = new Intent(this,ExpressInfoActivity.class);
                startActivityForResult(intent1,MARK3);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, and the chosen name is read from
        // the "name" extra.
        if (resultCode == MARK3) {
            company = data.getExtras().getString("name");
            tv_company.setText("" + company);
        }
    }

    /**
     * Tints the status bar with the app's main color on KitKat and later.
     */
    private void initSystemBar() {
        //设置对应状态栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_color_tone);
        }
    }
}
