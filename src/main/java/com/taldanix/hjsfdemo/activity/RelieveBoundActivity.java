/*
 * Shows one bound bank card, whose details the caller passes in through extras, and unbinds it on
 * confirm. The confirm click posts the token and card number. On a reply code of "1", it clears
 * the cached card preferences if they describe this card, returns result code 789 to the caller
 * and closes; otherwise it shows a failure toast.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类名： RelieveBoundActivity
 * Description : 解除绑定银行卡
 */
public class RelieveBoundActivity extends PublicDisplayActivity implements View.OnClickListener {
    //图片路径,银行卡号,持卡人用户名,持卡人手机号,银行名称
    private String pic = "", bank = "", user_name = "", user_phone = "", bank_name = "", taskids = "", taskid1 = "";
    /**
     * Login token read from preferences in initView and sent with the unbind request.
     */
    private String tokens = "";

    private ImageView pic_igv;//图片
    private TextView bank_name_tv, bank_tv, name_tv, phone_tv;//名称,卡号,持卡人姓名,持卡人手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relieve_bound);
        initView();

    }

    private void initView() {
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "银行卡", null);
        tokens = sp.getString("m_token", "");
        Intent intent = getIntent();
        // The extras are displayed as received; a missing extra leaves its field null.
        pic = intent.getStringExtra("pic");
        bank = intent.getStringExtra("bank");
        user_name = intent.getStringExtra("user_name");
        user_phone = intent.getStringExtra("user_phone");
        bank_name = intent.getStringExtra("bank_name");

        pic_igv = (ImageView) initFvById(this, R.id.relieve_card_igv_pic);
        bank_name_tv = (TextView) initFvById(this, R.id.relieve_card_tv_card_name);
        bank_tv = (TextView) initFvById(this, R.id.relieve_card_tv_card_number);
        name_tv = (TextView) initFvById(this, R.id.relieve_card_tv_name);
        phone_tv = (TextView) initFvById(this, R.id.relieve_card_tv_card_phone);

        // Glide loads the card image from pic into pic_igv asynchronously.
        Glide.with(RelieveBoundActivity.this).load(pic).into(pic_igv);
        bank_name_tv.setText(bank_name);
        bank_tv.setText(bank);
        name_tv.setText(user_name);
        phone_tv.setText(user_phone);

        // Only the confirm view gets this activity as its click listener, which matches the single
        // case onClick handles.
        initFvByIdClick(this, R.id.relieve_card_tv_sure);//确认

    }

    /**
     * 请求网络数据
     */
    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", tokens));
        // The card number from the extras identifies which card to unbind.
        pList.add(new BasicNameValuePair("bank", bank));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.JCBDPATH);
        taskid1 = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("------111---->>json>>", json);
        // Only the reply to the stored request id is handled; jxJson6 extracts the result code
        // that is compared with "1".
        if (taskid1.equals(taskid)) {
            String rt = PublicJudgeEntity.jxJson6(json, this);
            if ("1".equals(rt)) {
                ToastText.ShowToastwithImage(this, "解除绑定成功");
                //删除 sp里面关于银行卡的所有信息
                if (sp.getString("bank_card", "").equals(bank)) {
                    // Runs only when the cached "bank_card" equals the unbound number, so a
                    // different cached card stays; commit writes the four cleared keys
                    // synchronously before the activity closes.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("bank_card", "");
                    editor.putString("m_bank_name", "");
                    editor.putString("m_user_name", "");
                    editor.putString("m_user_phone", "");
                    editor.commit();
                }
                Intent intent = new Intent();
                // Result code 789 with an empty intent lets the starting activity tell that the
                // card was unbound.
                setResult(789, intent);
                finish();
            } else {
                ToastText.ShowToastwithImage(this, "解除绑定失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //确定解除绑定
            case R.id.relieve_card_tv_sure:
                networking();
                break;
        }
    }
}
