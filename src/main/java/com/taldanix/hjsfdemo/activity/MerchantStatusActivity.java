/*
 * Shows the status of the user's merchant application. onCreate launches a status request with the
 * stored m_token, and the reply arrives in updateSuccessjson, which acts only on the matching task
 * id. When the code is not "1" it parses the "obj" part of the JSON into PublicNewEntity, fills
 * four text views, and uses the returned message to choose the tip text and images. The reapply
 * button is shown only in the rejected case; it opens MerchantCertificationActivity for a result,
 * and this screen closes when that activity reports result code 7.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MerchantStatusActivity extends PublishedActivity implements View.OnClickListener {
    /**
     * Used both as the request code in startActivityForResult and as the result code that triggers
     * finish.
     */
    private static final int MerchantCertigication=7;
    private PublicNewEntity publicNewEntity;
    private TextView tv_store,tv_contact,tv_phone,tv_address,tv_process,tv_tip,tv_result;
    private ImageView iv_process,iv_result;
    private Button bt_apply_again;

    //	handler判断返回信息
    private String code,message;
    private String taskids="";
    private String m_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_status);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "商家认证", null);
        m_token=sp.getString("m_token", "");
        networking10();
        initView();
    }
    private void initView(){
        tv_store=(TextView)initFvById(this, R.id.tv_merchant_status_store);
        tv_contact=(TextView)initFvById(this, R.id.tv_merchant_status_contact);
        tv_phone=(TextView)initFvById(this, R.id.tv_merchant_status_phone);
        tv_address=(TextView)initFvById(this, R.id.tv_merchant_status_address);

        iv_result=(ImageView)initFvById(this, R.id.iv_merchat_result);
        tv_tip=(TextView)initFvById(this, R.id.tv_merchant_tip);
        tv_result=(TextView)initFvById(this, R.id.tv_merchant_status_result);
        iv_process=(ImageView)initFvById(this, R.id.iv_merchat_process);
        tv_process=(TextView)initFvById(this, R.id.tv_merchat_process);
        bt_apply_again=(Button)initFvByIdClick(this, R.id.bt_merchant_apply_again);
        // Starts hidden; only the rejected branch in updateSuccessjson makes it visible.
        bt_apply_again.setVisibility(View.GONE);

    }
    private void networking10(){
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token",m_token));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.STATUSPATH);
        taskids=launchRequest(request,this);
    }

    /**
     * 根据taskid，更新ui，成功回调
     *
     * @param taskid 请求的任务标识
     */
    @Override
    public void updateSuccessjson(String taskid, String json) {

        Log.i("---商家状态----", json);
        message= PublicJudgeEntity.jxJson7(json,this);
        code= PublicJudgeEntity.jxJson6(json,this);
        if(taskids.equals(taskid)){
            // With code "1" the screen is left as laid out; details are filled only for other
            // codes.
            if("1".equals(code)){

            }else{
                A="business_name";
                B="business_linkman";
                C="business_phone";
                D="business_address";
                F="business_ischeck";
                publicNewEntity=new PublicNewEntity();
                // Fills the entity from the "obj" object inside the response JSON.
                publicNewEntity=jxjsonEntity(publicNewEntity, json, "obj");
                tv_store.setText(""+publicNewEntity.getA().toString());
                tv_contact.setText(""+publicNewEntity.getB().toString());
                tv_phone.setText(""+publicNewEntity.getC().toString());
                tv_address.setText(""+publicNewEntity.getD().toString());
                // The returned message selects the branch; while pending, the layout's default
                // images stay and the reapply button stays hidden.
                if("在审核中".equals(message)){
                    tv_tip.setText("申请提交后，我司会在1-2个工作日内审核，审核结果会以短信方式提醒，感谢您对换书吧平台的支持与关注！");

                    bt_apply_again.setVisibility(View.GONE);
                }else if("审核未过".equals(message)){
                    tv_tip.setText("鉴于填写的资料不实，您的申请已被驳回！请填写真实有效的资料重新申请上传，感谢您对换书吧平台的支持与关注！");
                    iv_process.setImageResource(R.mipmap.img_sqtj);
                    iv_result.setImageResource(R.mipmap.img_shsb);
                    bt_apply_again.setVisibility(View.VISIBLE);
                    tv_process.setTextColor(getResources().getColor(R.color.main_color_tone));
                    tv_result.setText("审核失败");
                    tv_result.setTextColor(getResources().getColor(R.color.holo_red_light));
                }else if("审核通过".equals(message)){

                }else{
                    // Any message other than the three known statuses shows a loading toast and
                    // changes nothing else.
                    ToastText.ShowToastwithImage(this, "正在加载.....");
                }

            }

        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_merchant_apply_again:
                Intent intent=new Intent(this,MerchantCertificationActivity.class);
                startActivityForResult(intent,MerchantCertigication);
                break;

            default:
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MerchantCertigication:
                // Finishes only when the child returns 7, which it does after its dialog is
                // confirmed; leaving the child through its back row finishes it without setResult,
                // so the result is RESULT_CANCELED and this screen stays.
                if(resultCode==MerchantCertigication){
                    finish();
                }
                break;

            default:
                break;
        }
    }
}
