/*
 * Form for binding a bank card. The user picks a bank in SelectBankActivity, whose reply fills
 * card_id, the bank name and its logo. The submit button runs GetData, which requires the bank
 * choice and all three text fields, then checks card number and phone format before networking
 * posts them. On a reply with code 1 it saves the card details in sp, returns result 456 and
 * finishes; any other code shows a failure toast.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.publicclass.MyPublicMethod;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 描述：添加银行卡
 */
public class AddBankCardActivity extends PublicDisplayActivity implements View.OnClickListener {
    private TextView name_tv;
    private ImageView pic_igv;
    private EditText name_et;
    private EditText number_et;
    private EditText phone_et;
    /**
     * Bank id from the picker. It stays empty until a bank is chosen, and an empty value blocks
     * GetData.
     */
    private String card_id="";
    private String number="";
    private String name="";
    private String phone="";
    private String taskid1="";
    private  String tokens ="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard);
        // Missing token gives an empty string, which networking still sends.
        tokens = sp.getString("m_token","");
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this,"\u8fd4\u56de","\u6dfb\u52a0\u94f6\u884c\u5361",null);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        initFvByIdClick(this, R.id.add_card_ll_add_bank);
        pic_igv = (ImageView) initFvById(this,  R.id.add_card_igv_pic);
        name_tv = (TextView) initFvById(this,  R.id.add_card_tv_name);
        name_et = (EditText) initFvById(this,  R.id.add_card_et_name);
        number_et = (EditText) initFvById(this,  R.id.add_card_et_card_number);
        phone_et = (EditText) initFvById(this,  R.id.add_card_et_card_phone);
        initFvByIdClick(this, R.id.add_card_tv_sure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_card_ll_add_bank:
                Intent intent = new Intent(this,SelectBankActivity.class);
                // SBTABC is sent as the request code, and onActivityResult expects the same value
                // back as the result code.
                startActivityForResult(intent,IntentNameList.SBTABC);
                break;
            case R.id.add_card_tv_sure:
                GetData();
                break;
        }
    }
    private void GetData() {
        name = name_et.getText().toString();
        number = number_et.getText().toString();
        phone = phone_et.getText().toString();
        // Emptiness is checked first, then card number, then phone, so only the first failing rule
        // is reported.
        if (!StringUtil.isEmpty(card_id) && !StringUtil.isEmpty(name) && !StringUtil.isEmpty(phone) && !StringUtil.isEmpty(number)){
            if (!MyPublicMethod.isBankCard(number)){
                ToastText.ShowToastwithImage(this,"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u94f6\u884c\u5361\u53f7\u7801~");
            } else {
                if (MyPublicMethod.isMobileNO(phone)){
                    networking();
                } else {
                    ToastText.ShowToastwithImage(this,"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801~");
                }
            }
        }else{
            ToastText.ShowToastwithImage(this,"\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
        }
    }

    /**
     * 绑定银行卡
     */
    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        // card_id, the bank's id from the picker, is sent under m_bank_name, while the card number
        // is sent under m_bank.
        pList.add(new BasicNameValuePair("m_bank_name",card_id));
        pList.add(new BasicNameValuePair("m_bank",number));
        pList.add(new BasicNameValuePair("m_user_name",name));
        pList.add(new BasicNameValuePair("m_user_phone",phone));
        pList.add(new BasicNameValuePair("m_token",tokens));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.BANKBDPATH);
        taskid1=launchRequest(request, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on resultCode, not requestCode. The extras id, name and pic are read from the
        // reply, and pic is loaded into the logo view by Glide.
        if (resultCode == IntentNameList.SBTABC){
            Bundle bundle = data.getExtras();
            card_id = bundle.getString("id");
            name_tv.setText(bundle.getString("name"));
            Glide.with(this).load(bundle.getString("pic")).into(pic_igv);
        }
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---\u7ed1\u5b9a\u94f6\u884c\u5361---",json);
        // Replies to other requests are ignored.
        if (taskid1.equals(taskid)){
            String rt = PublicJudgeEntity.jxJson6(json,this);
            if ("1".equals(rt)){
                ToastText.ShowToastwithImage(this,"\u7ed1\u5b9a\u6210\u529f");
                // Saves the card number, displayed bank name, holder name and phone under fixed
                // keys. commit writes synchronously before the screen finishes.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("bank_card", number);
                editor.putString("m_bank_name", name_tv.getText().toString());
                editor.putString("m_user_name", name);
                editor.putString("m_user_phone", phone);
                editor.commit();
                Intent intent = new Intent(this,BankCardActivity.class);
                intent.putExtra("success","yes");
                // Returns result code 456 and the extra success=yes to the activity that started
                // this one.
                setResult(456,intent);
                finish();
            }else{
                // Any code other than 1, including a missing one, counts as failure.
                ToastText.ShowToastwithImage(this,"\u7ed1\u5b9a\u5931\u8d25");
            }
        }
    }
}
