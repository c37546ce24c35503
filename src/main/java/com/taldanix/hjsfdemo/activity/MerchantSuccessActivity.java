/*
 * Shows a merchant's name and logo taken from the launching intent's "nick" and "logo" extras, and
 * opens the phone dialer with a fixed number when the service image is tapped.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.landalix.display.PublicMethod;
import com.taldanix.hjsfdemo.R;

public class MerchantSuccessActivity extends PublishedActivity implements View.OnClickListener {
    private ImageView iv_pic,iv_service;
    private TextView tv_name;

    private String taskid1="";
    private String nick,logo;
    private String m_token="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_success);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "商家认证", null);
        m_token=sp.getString("m_token", "");
        Intent intent=getIntent();
        logo=intent.getStringExtra("logo");
        nick=intent.getStringExtra("nick");
        initView();
    }

    private void initView(){
        iv_pic=(ImageView)findViewById(R.id.iv_merchant_success_pic);
        iv_service=(ImageView)findViewById(R.id.iv_merchat_service);
        iv_service.setOnClickListener(this);
        tv_name=(TextView)findViewById(R.id.tv_merchant_success_name);
        // String concatenation shows the text "null" if the "nick" extra was missing.
        tv_name.setText(""+nick);
        // The logo is loaded with Glide only when this runs on the main thread; otherwise the
        // image view keeps its layout default.
        if (Util.isOnMainThread()) {
            Glide.with(this).load(logo).into(iv_pic);

        }
    }


    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // The parent's click handling runs first, then this switch handles the service image.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_merchat_service:
                Uri telUri = Uri.parse("tel:" +"000-00000000");
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

}
