/*
 * A settings screen with three tappable rows. Two rows open HsbDevelopmentActivity, each passing a
 * different heading in the head extra. The third opens HsbIntroduceActivity with no extras.
 * onCreate sets the layout, back bar and title before initView binds the rows, because the rows
 * exist only after setContentView.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.taldanix.hjsfdemo.R;

/**
 * 设置-关于我们
 */
public class AboutUsActivity extends PublicDisplayActivity implements View.OnClickListener{
    private RelativeLayout rl_about_hj;
    private RelativeLayout rl_about_hsb;
    private RelativeLayout rl_about_hsb_introduce;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this,"\u8fd4\u56de","\u5173\u4e8e\u6211\u4eec",null);
        initView();
    }

    /**
     * Each row gets this activity as its click listener, so onClick must handle every id
     * registered here.
     */
    private void initView() {
        rl_about_hj = (RelativeLayout) findViewById(R.id.setting_rl_about_hj);
        rl_about_hj.setOnClickListener(this);
        rl_about_hsb = (RelativeLayout) findViewById(R.id.setting_rl_about_hsb);
        rl_about_hsb.setOnClickListener(this);
        rl_about_hsb_introduce = (RelativeLayout) findViewById(R.id.setting_rl_about_hsb_introduce);
        rl_about_hsb_introduce.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through with no action.
        switch (v.getId()){
            case R.id.setting_rl_about_hj://关于公司
                // The head extra is the only difference between the first two rows; both open the
                // same activity.
                Intent intent = new Intent(AboutUsActivity.this,HsbDevelopmentActivity.class);
                intent.putExtra("head","\u5173\u4e8e\u793a\u4f8b\u516c\u53f8");
                startActivity(intent);
                break;
            case R.id.setting_rl_about_hsb://关于换书吧
                Intent intent1 = new Intent(AboutUsActivity.this,HsbDevelopmentActivity.class);
                intent1.putExtra("head","\u5173\u4e8e\u6362\u4e66\u5427");
                startActivity(intent1);
                break;
            case R.id.setting_rl_about_hsb_introduce://换书吧介绍
                // Opens the introduction screen with no extras.
                Intent intent2 = new Intent(AboutUsActivity.this,HsbIntroduceActivity.class);
                startActivity(intent2);
                break;

        }
    }
}
