/*
 * Form for adding a delivery address. onCreate loads the saved token and account from sp, then
 * initView binds the fields and prefills the phone from the stored m_tel. Tapping the city text
 * opens a province-city-area picker that writes the joined choice into city_tv. Tapping submit
 * runs GetData, which checks the phone format and that every field is filled before networking
 * posts all six values. updateSuccessjson matches the reply by task id, returns result code SATOAA
 * and closes on code 1, and shows the server message as a toast.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.MyPublicMethod;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;
import com.taldanix.hjsfdemo.wheelview.popwindow.ChangeAddressPopwindow;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 描述：新增地址
 */
public class AddAddressActivity extends PublicDisplayActivity implements View.OnClickListener{
    private TextView city_tv;
    /**
     * Task id of the pending add request; replies carrying any other id are ignored.
     */
    private String taskid1="";
    private String tokens ="";
    private EditText name_et;
    private EditText phone_et;
    private EditText address_et;
    private String name="";
    private String phone="";
    private String address="";
    private String citys="";
    private String m_account="";

    /**
     * Fetched in onCreate; hideSoftKeyboard depends on it being set.
     */
    protected InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Read before initView so that networking can send them later; missing keys give empty
        // strings.
        tokens = sp.getString("m_token","");
        m_account = sp.getString("m_account","");
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this,"\u8fd4\u56de","\u6dfb\u52a0\u5730\u5740",null);
        initView();
    }

    private void initView() {
        name_et = (EditText) initFvByIdClick(this,  R.id.add_address_et_name);
        name_et.setOnFocusChangeListener(onFocusAutoClearHintListener);
        phone_et = (EditText) initFvByIdClick(this,  R.id.add_address_et_phone);
        // When the stored m_tel equals a fixed text rather than a number, the field is left blank
        // instead of showing that text.
        if ("\u672a\u586b\u5199".equals(sp.getString("m_tel",""))) {
            phone_et.setText("");
        } else {
            phone_et.setText(sp.getString("m_tel",""));
        }
        address_et = (EditText) initFvByIdClick(this,  R.id.add_address_et_address);
        address_et.setOnFocusChangeListener(onFocusAutoClearHintListener);
        city_tv = (TextView) initFvById(this,R.id.add_address_tv_city);
        city_tv.setOnClickListener(this);
        initFvByIdClick(this,R.id.add_address_bt_closs);
    }

    // et的 hint清除&恢复监听器
    public static View.OnFocusChangeListener onFocusAutoClearHintListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText textView = (EditText) v;
            String hint;
            if (hasFocus) {
                hint = textView.getHint().toString();
                textView.setTag(hint);
                textView.setHint("");
            } else {
                hint = textView.getTag().toString();
                textView.setHint(hint);
            }
        }
    };

    /**
     * 地址
     */
    private void networking() {
        // Posts the six fields to ADDSHDZPATH and keeps the returned task id, so updateSuccessjson
        // can pick out its own reply.
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_name",name));
        pList.add(new BasicNameValuePair("m_phone",phone));
        pList.add(new BasicNameValuePair("m_address",address));
        pList.add(new BasicNameValuePair("m_city",citys));
        pList.add(new BasicNameValuePair("m_account",m_account));
        pList.add(new BasicNameValuePair("m_token",tokens));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.ADDSHDZPATH);
        taskid1=launchRequest(request, this);
    }
    /**
     * Phone format is checked before emptiness, so a phone that fails isMobileNO shows the format
     * toast whatever the other fields hold.
     */
    private void GetData() {
        name = name_et.getText().toString();
        phone = phone_et.getText().toString();
        address = address_et.getText().toString();
        citys = city_tv.getText().toString();

        if (!MyPublicMethod.isMobileNO(phone)) {
            ToastText.ShowToastwithImage(this,"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801~");
        }else{
            // Every operand is a plain comparison, so bool4 is simply whether all four strings are
            // non-empty. For example, a blank address makes bool3 and therefore bool4 false.
            boolean bool1 = phone.length() != 0;
            boolean bool2 = bool1 & name.length() != 0;
            boolean bool3 = bool2 & address.length() != 0;
            boolean bool4 = bool3 & citys.length() != 0;
            if (bool4) {
                networking();
            }else{
                ToastText.ShowToastwithImage(this,"\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\u5594~");
            }
        }
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--\u6dfb\u52a0\u6536\u8d27\u5730\u5740\u8fd4\u56de\u6570\u636e->>json>>",json);
        // Only the reply to this screen's add request is handled.
        if (taskid1.equals(taskid)){
            String code = PublicJudgeEntity.jxJson6(json,this);
            String message = PublicJudgeEntity.jxJson8(json, this);
            // On code 1, the caller gets result code SATOAA and the screen finishes. The message
            // toast below still runs in either case.
            if (code.equals("1")){
                Intent intent = new Intent();
                setResult(IntentNameList.SATOAA,intent);
                finish();
            }
            // One specific server message is replaced with a sign-in prompt; any other message is
            // shown as received.
            if (message.equals("token\u4e0d\u5b58\u5728\uff01")) {
                ToastText.ShowToastwithImage(this, "\u4e66\u53cb\u5c1a\u672a\u767b\u5f55,\u8bf7\u5148\u767b\u5f55~");
            } else {
                ToastText.ShowToastwithImage(this,message);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_address_tv_city:
                // The keyboard is hidden before the picker is shown.
                hideSoftKeyboard();
                // 实例化ChangeAddressPopwindow
                ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(this);
                // 设置默认显示
                mChangeAddressPopwindow.setAddress("\u5e7f\u4e1c", "\u5e7f\u5dde", "\u5929\u6cb3\u533a");
                // 显示窗口
                mChangeAddressPopwindow.showAtLocation(city_tv, Gravity.TOP, 0, 0); // 设置layout在PopupWindow中显示的位置

                mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
                    @Override
                    public void onClick(String province, String city, String area) {
                        // Province, city and area are joined with no separator, and GetData later
                        // sends this text as m_city.
                        city_tv.setText(province+city+area);
                    }
                });
                break;
            // The submit button; all validation happens in GetData.
            case R.id.add_address_bt_closs:
                GetData();
                break;
        }
    }

    /**
     * Hides the keyboard only when the window's soft input mode is not already the hidden state
     * and some view holds focus, since the window token comes from the focused view.
     */
    protected void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
