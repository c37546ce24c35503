/*
 * Shows a support screen with two tappable rows: the first opens SelectStudyActivity and forwards
 * the m_activity_id extra this activity received, and the second only shows a toast. onCreate
 * reads the id before initView wires the click listeners, so the value is in place before any tap
 * can forward it.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.taldanix.hjsfdemo.R;

public class SupportDetailsActivity extends PublicDisplayActivity implements View.OnClickListener {

    private LinearLayout support_ll_wys,support_ll_wms;

    private String m_activity_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_details);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(SupportDetailsActivity.this, "返回", "支持捐书", null);

        // Null when the launching intent lacks the extra; the value is forwarded unchanged either
        // way.
        m_activity_id = getIntent().getStringExtra("m_activity_id");
        initView();
    }

    /**
     * 控件初始化
     */
    private void initView() {

        support_ll_wys = (LinearLayout) findViewById(R.id.support_ll_wys);
        support_ll_wys.setOnClickListener(this);
        support_ll_wms = (LinearLayout) findViewById(R.id.support_ll_wms);
        support_ll_wms.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.support_ll_wys:
                Intent intent = new Intent(this,SelectStudyActivity.class);
                // Reusing the same key lets SelectStudyActivity read the id the same way this
                // activity did.
                intent.putExtra("m_activity_id",  m_activity_id);
                startActivity(intent);
                break;
            case R.id.support_ll_wms:
                showToast("敬请期待");
                break;
        }
    }
}
