/*
 * Collects a merchant application (company name, contact, phone, address) plus an agreement tick,
 * checks it when the apply button is tapped, and posts it with the stored m_token to the business
 * endpoint. onCreate reads m_token and binds views through initView. onClick toggles the agreement
 * state, opens the agreement page, or validates and calls networking. networking keeps the task id
 * from launchRequest so that updateSuccessjson reacts only to its own response. Both response
 * outcomes show a dialog whose confirm button sets result code 7 and finishes, which
 * MerchantStatusActivity checks in onActivityResult to close itself as well.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.display.PublicMethod;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.MyPublicMethod;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;
import com.taldanix.hjsfdemo.tippop.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.tippop.iphoneDialogBuilder2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MerchantCertificationActivity extends PublishedActivity implements View.OnClickListener {
    /**
     * Result code set on both dialog outcomes; MerchantStatusActivity uses the same value 7 as its
     * request code and as the result it expects.
     */
    private static final int MerchantCertigication=7;
    private ImageView iv_agree;
    private Button bt_apply;
    private EditText et_company;
    private EditText et_contact;
    private EditText et_phone;
    private EditText et_address;
    private TextView tv_agreement;
    /**
     * True means the agreement is not ticked; every tap flips it together with agress, so the two
     * always agree.
     */
    private boolean isButton=true;
    /**
     * 1 while the agreement image shows the selected state and 0 otherwise; the apply branch
     * refuses to submit while it is 0.
     */
    private int agress=0;


    //	handler判断返回信息
    private String code,message;
    /**
     * Id of the last submitted request; it stays empty until networking runs, so callbacks for
     * other tasks do not match it.
     */
    private String taskids="";

    private String m_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_certification);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "商家认证", null);
        // Falls back to an empty string when no token is stored, and that empty value is still
        // sent as a parameter.
        m_token=sp.getString("m_token", "");
        initView();
    }
    private void initView(){
        initFvById(this, R.id.public_ll_fh);

        et_company=(EditText)initFvByIdClick(this, R.id.et_merchat_company);
        // One static listener is shared by all four fields; it keeps each field's hint in that
        // field's own tag.
        et_company.setOnFocusChangeListener(onFocusAutoClearHintListener);
        et_contact=(EditText)initFvByIdClick(this, R.id.et_merchat_contact);
        et_contact.setOnFocusChangeListener(onFocusAutoClearHintListener);
        et_phone=(EditText)initFvByIdClick(this, R.id.et_merchat_phone);
        et_phone.setOnFocusChangeListener(onFocusAutoClearHintListener);
        et_address=(EditText)initFvByIdClick(this, R.id.et_merchat_address);
        et_address.setOnFocusChangeListener(onFocusAutoClearHintListener);
        iv_agree=(ImageView)initFvByIdClick(this, R.id.iv_merchat_agree);
        bt_apply=(Button)initFvByIdClick(this, R.id.bt_merchant_apply);
        tv_agreement=(TextView)initFvByIdClick(this, R.id.tv_merchant_agreement);


    }
    /**
     * 获得焦点时清除提示文字，失去焦点时恢复
     */
    public static android.view.View.OnFocusChangeListener onFocusAutoClearHintListener =new android.view.View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText textView = (EditText) v;
            String hint;
            if (hasFocus) {
                // Gaining focus saves the hint into the view tag before blanking it, so the
                // loss-of-focus branch has something to restore.
                hint = textView.getHint().toString();
                textView.setTag(hint);
                textView.setHint("");
            } else {
                // Depends on the tag written when the field gained focus, so focus must be gained
                // before it can be lost.
                hint = textView.getTag().toString();
                textView.setHint(hint);
            }
        }
    };
    private void networking(){
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        // Field text is sent as typed, without trimming; only emptiness and phone format were
        // checked in onClick.
        pList.add(new BasicNameValuePair("m_token",m_token));
        pList.add(new BasicNameValuePair("business_company_name",et_company.getText().toString()));
        pList.add(new BasicNameValuePair("business_linkman",et_contact.getText().toString()));
        pList.add(new BasicNameValuePair("business_tel",et_phone.getText().toString()));
        pList.add(new BasicNameValuePair("business_address",et_address.getText().toString()));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.BUSINESSPATH);
        // Overwrites any earlier task id, so only the newest submission's response opens a dialog.
        taskids=launchRequest(request,this);
    }

    /**
     * 根据taskid，更新ui，成功回调
     *
     * @param taskid 请求的任务标识
     */
    @Override
    public void updateSuccessjson(String taskid, String json) {

        Log.i("---商家申请----", json);
        // Message and code are parsed for every callback, before the task id is compared.
        message= PublicJudgeEntity.jxJson7(json,this);
        code= PublicJudgeEntity.jxJson6(json,this);
        if(taskids.equals(taskid)){
            // "1" is treated as success; any other value, including null, falls to the branch that
            // shows the server's message.
            if("1".equals(code)){
                iphoneDialogBuilder2 idb2 =new iphoneDialogBuilder2(this);
                idb2.setTitle("温馨提示");
                idb2.setMessage("您的申请已提交，我们将在24小时内审核，请关注短信提醒。");
                idb2.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=new Intent();
                        // Both dialogs finish with the same result code 7, so the caller closes
                        // whether or not the submission was accepted.
                        setResult(MerchantCertigication,intent);
                        finish();
                    }
                });
                idb2.show();
            }else{
                iphoneDialogBuilder idb =new iphoneDialogBuilder(this);
                idb.setTitle("温馨提示");
                idb.setMessage(message);
                idb.setNeutralButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=new Intent();
                        setResult(MerchantCertigication,intent);
                        finish();
                    }
                });
                idb.show();
            }
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_ll_fh:
                finish();
                break;
            case R.id.iv_merchat_agree:
                // Swaps the image and both state fields together, e.g. the first tap sets the
                // selected image, isButton false and agress 1.
                if(isButton){
                    iv_agree.setImageResource(R.drawable.btn_pulishbook_select);
                    isButton=false;
                    agress=1;
                }else{
                    iv_agree.setImageResource(R.drawable.btn_pulishbook_unselect);
                    isButton=true;
                    agress=0;
                }
                break;
            case R.id.tv_merchant_agreement:
                Intent intent=new Intent(this,HsbDevelopmentActivity.class);
                intent.putExtra("head", "商家认证");
                startActivity(intent);
                break;
            case R.id.bt_merchant_apply:
                // Checks run in order and only the first failure shows a toast; an empty phone is
                // reported here before the mobile-format check further down.
                if(StringUtil.isEmpty(et_company.getText().toString())){
                    ToastText.ShowToastwithImage(this, "请输入公司名称");
                }else if(StringUtil.isEmpty(et_contact.getText().toString())){
                    ToastText.ShowToastwithImage(this, "请输入联系人");
                }else if(StringUtil.isEmpty(et_phone.getText().toString())){
                    ToastText.ShowToastwithImage(this, "请输入联系电话");
                }else if(StringUtil.isEmpty(et_address.getText().toString())){
                    ToastText.ShowToastwithImage(this, "请输入联系地址");
                }else if(agress==0){
                    ToastText.ShowToastwithImage(this, "请勾选合作协议");
                }else if(!MyPublicMethod.isMobileNO(et_phone.getText().toString())){
                    ToastText.ShowToastwithImage(this, "请输入正确的手机号码");
                }else{
                    // Only reached when every check passes; launches the request, and the dialog
                    // follows in updateSuccessjson.
                    networking();
                }
                break;

            default:
                break;
        }

    }

}
