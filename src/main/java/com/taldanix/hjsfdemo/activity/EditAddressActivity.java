/*
 * Edits an existing shipping address. Its fields are prefilled from intent extras, and the account
 * and token come from the "UserProfile" preferences. Tapping the city text opens a
 * province/city/area picker that writes the three names, joined, into city_tv. The save button
 * runs GetData(), which reads every field, checks the phone against isMobileNO and checks that
 * nothing is empty. It then calls networking(), which posts the values plus address_id to the edit
 * endpoint and keeps the task id. updateSuccessjson matches that id, returns SATOAA and finishes
 * when the status is "1", and toasts the server message either way.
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
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;
import com.taldanix.hjsfdemo.wheelview.popwindow.ChangeAddressPopwindow;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Doc：编辑收货地址
 */
public class EditAddressActivity extends PublicDisplayActivity implements View.OnClickListener{

    private EditText name_et,phone_et,address_et;
    private TextView city_tv;
    /**
     * These values are refilled from the form by GetData just before sending. id comes from the
     * "address_id" extra and names the record being edited.
     */
    private String name ="",phone ="",address="",citys="",id= "";
    private String taskid1 = "";
    /**
     * These fields are filled from extras, the picker or onActivityResult. networking() sends none
     * of them, since the city value it posts is the text of city_tv.
     */
    private String Provice, City, District;
    private String m_tokens="",m_account="";
    protected InputMethodManager inputMethodManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        PublicMethod.returnFinishLinear(EditAddressActivity.this);
        addAectionhead(EditAddressActivity.this, "返回", "编辑地址", null);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // sp is pointed at the "UserProfile" preferences before the token and account are read
        // once for the life of this screen.
        sp=getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
        m_tokens=sp.getString("m_token", "");
        m_account =sp.getString("m_account", "");
        initView();
    }

    private void initView() {
        name_et= (EditText) initFvByIdClick(EditAddressActivity.this,R.id.add_address_et_name);
        phone_et= (EditText) initFvByIdClick(EditAddressActivity.this,R.id.add_address_et_phone);
        address_et= (EditText) initFvByIdClick(EditAddressActivity.this,R.id.add_address_et_address);
        city_tv=(TextView) initFvById(EditAddressActivity.this,R.id.add_address_tv_city);
        city_tv.setOnClickListener(EditAddressActivity.this);

        Intent in = getIntent();
        name = in.getStringExtra("name");
        phone = in.getStringExtra("phone");
        address = in.getStringExtra("address");
        name = in.getStringExtra("name");
        Provice = in.getStringExtra("province");
        City = in.getStringExtra("city");
        District = in.getStringExtra("area");
        id = in.getStringExtra("address_id");
        name_et.setText(name);
        phone_et.setText(phone);
        address_et.setText(address);
        // Only the city extra is shown at first. If the user never opens the picker, m_city is
        // just that city. After picking 广东/广州/天河区 it becomes "广东广州天河区".
        city_tv.setText(City);

        // The save button is registered here, and its click is routed to GetData in onClick.
        initFvByIdClick(EditAddressActivity.this, R.id.add_address_bt_closs);

    }

    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_name", name));
        pList.add(new BasicNameValuePair("m_phone", phone));
        pList.add(new BasicNameValuePair("m_address", address));
        // m_city is whatever city_tv currently displays, not Provice/City/District.
        pList.add(new BasicNameValuePair("m_city", citys));
        pList.add(new BasicNameValuePair("m_account", m_account));
        pList.add(new BasicNameValuePair("m_token", m_tokens));
        pList.add(new BasicNameValuePair("m_id", id));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.EDITSHDZPATH);
        // The task id is kept so updateSuccessjson handles only this edit's reply.
        taskid1 = launchRequest(request, EditAddressActivity.this);
    }
    private void GetData() {
        name = name_et.getText().toString();
        phone = phone_et.getText().toString();
        address = address_et.getText().toString();
        citys = city_tv.getText().toString();
        // The phone check runs first. An empty phone fails the regex, so the user sees the
        // wrong-number toast rather than the empty-content one.
        if (isMobileNO(phone)){
            // The single & evaluates all four checks but gives the same result as &&. Phone length
            // is already 11 once the regex matched, so this effectively tests name, address and
            // city.
            if (((phone.length() != 0) & (name.length() != 0) & (address.length() != 0) & (citys.length() != 0))) {
                networking();

            } else {
                ToastText.ShowToastwithImage(EditAddressActivity.this, "内容不能为空~");
            }
        } else {
            ToastText.ShowToastwithImage(EditAddressActivity.this, "请输入正确的手机号码~");
        }

    }

    public static boolean isMobileNO(String mobiles) {
        // The pattern requires exactly 11 digits starting with 13, 15, 17 or 18. For example,
        // "15012345678" passes, while "14012345678" or a 10-digit number fails. The pattern is
        // recompiled on each call.
        Pattern p = Pattern
                .compile("^(13|15|17|18)\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--编辑收货地址返回数据->>json>>", json);
        if (taskid1.equals(taskid)) {

            // jxJson6 supplies the status string and jxJson8 the message that is shown afterwards.
            String status = PublicJudgeEntity.jxJson6(json, EditAddressActivity.this);

            String smg = PublicJudgeEntity.jxJson8(json, EditAddressActivity.this);
            // Only status "1" sets SATOAA and finishes. The toast below is shown whether or not
            // the save succeeded.
            if (status.equals("1")) {
                Intent intent = new Intent();
                setResult(IntentNameList.SATOAA, intent);
                finish();
            }
            ToastText.ShowToastwithImage(EditAddressActivity.this, smg);


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address_tv_city:
                hideSoftKeyboard();
                ChangeAddressPopwindow	mChangeAddressPopwindow = new ChangeAddressPopwindow(EditAddressActivity.this);
                // The picker always opens on 广东/广州/天河区, whatever address is being edited.
                mChangeAddressPopwindow.setAddress("广东", "广州", "天河区");
                mChangeAddressPopwindow.showAtLocation(city_tv, Gravity.BOTTOM, 0, 0);
                mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {

                    @Override
                    public void onClick(String province, String city, String area) {
                        // The three names are joined with no separator, and this combined text is
                        // what gets sent as m_city.
                        city_tv.setText(province+ city + area);
                        Provice = province;
                        City = city;
                        District = area;
                    }
                });

                break;
            case R.id.add_address_bt_closs:
                GetData();
                break;
            default:
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This handles a result coded ADDTOCITY from another screen. Unlike the picker, it puts
        // only the city name into city_tv.
        if (resultCode == IntentNameList.ADDTOCITY) {
            Bundle bundle = data.getExtras();
            Provice = bundle.getString("Provice");
            City = bundle.getString("City");
            District = bundle.getString("District");
            city_tv.setText(City);
        }

    }

    protected void hideSoftKeyboard() {

        // The keyboard is hidden only when the window's soft input mode is not STATE_HIDDEN and
        // some view has focus, because hideSoftInputFromWindow needs that view's window token.
        if ((this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)) {
            if (EditAddressActivity.this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(EditAddressActivity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
