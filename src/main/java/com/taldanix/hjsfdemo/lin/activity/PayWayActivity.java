/*
 * Lets the user pick one of three payment options and hands the chosen option's label back to the
 * caller. onCreate reads the current choice and the book count from the launching intent, puts the
 * check image on the matching option, and hides the third option when more than one book is
 * involved. Tapping an option moves the check mark, returns that option's displayed text under the
 * "支付方式" extra with result code ResultCodes.PAY_WAY, and finishes. The return button finishes
 * without setting a result.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

/**
 * 选择支付方式
 *
 */
public class PayWayActivity extends PublicDisplayActivity implements View.OnClickListener {
    private RelativeLayout countLayout;// 选择支付方式布局

    private TextView firstOptionText;// 第一个选项文本
    private TextView secondOptionText;// 第二个选项文本
    private TextView thirdOptionText;// 第三个选项文本

    private ImageView firstCheck;
    private ImageView secondCheck;
    private ImageView thirdCheck;

    /**
     * Set from the "pay_way" extra. It is null when that extra is absent, which the equals checks
     * below tolerate because the literal is the receiver.
     */
    private String payWay = "";
    /**
     * Defaults to 1 when the "all_count" extra is missing, so the third option stays visible
     * unless the caller passes a count above 1.
     */
    private int allCount = 1;

    private TextView exchangeCouponText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_way);

        // 布局延伸至整个屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Views must be bound before the visibility changes below, since those dereference the
        // check images and countLayout.
        initViews();
        showStatusBar();

        final Intent intent = getIntent();
        payWay = intent.getStringExtra("pay_way");
        allCount = intent.getIntExtra("all_count", 1);

        // Any value other than the two exact labels, including null or an empty string, falls
        // through to the else branch and checks the first option.
        if ("换书券：".equals(payWay)) {// 兑换书券
            thirdCheck.setVisibility(View.VISIBLE);
            firstCheck.setVisibility(View.GONE);
            secondCheck.setVisibility(View.GONE);
        } else if ("押金支付".equals(payWay)) {// 押金支付
            secondCheck.setVisibility(View.VISIBLE);
            firstCheck.setVisibility(View.GONE);
            thirdCheck.setVisibility(View.GONE);
        } else {
            firstCheck.setVisibility(View.VISIBLE);
            secondCheck.setVisibility(View.GONE);
            thirdCheck.setVisibility(View.GONE);
        }
        // Example: an all_count of 2 hides third_layout, so only the first two options can be
        // tapped. A count of 0 or 1 leaves it shown.
        if (allCount > 1) {// 多本书时隐藏第三个支付选项
            countLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // onClick switches on these four ids, so each of these views is bound through
        // initFvByIdClick rather than initFvById.
        initFvByIdClick(this, R.id.return_button);
        initFvByIdClick(this, R.id.first_layout);
        initFvByIdClick(this, R.id.second_layout);
        countLayout = (RelativeLayout) initFvByIdClick(this, R.id.third_layout);

        firstCheck = (ImageView) initFvById(this, R.id.first_check);
        secondCheck = (ImageView) initFvById(this, R.id.second_check);
        thirdCheck = (ImageView) initFvById(this, R.id.third_check);

        firstOptionText = (TextView) initFvById(this, R.id.first_option_text);
        secondOptionText = (TextView) initFvById(this, R.id.second_option_text);
        thirdOptionText = (TextView) initFvById(this, R.id.third_option_text);

        exchangeCouponText = (TextView) initFvById(this, R.id.exchange_coupon_text);
        // Shows the value stored under the "换书券" key, or "0" when nothing is stored.
        exchangeCouponText.setText(sp.getString("换书券", "0"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_button:// 返回
                finish();
                break;
            case R.id.first_layout:
                firstCheck.setVisibility(View.VISIBLE);
                secondCheck.setVisibility(View.GONE);
                thirdCheck.setVisibility(View.GONE);

                Intent intent1 = new Intent();
                // The label text itself is the result payload, so changing an option's text in the
                // layout changes what the caller receives.
                intent1.putExtra("支付方式", firstOptionText.getText().toString());
                setResult(ResultCodes.PAY_WAY, intent1);
                this.finish();
                break;
            case R.id.second_layout:
                secondCheck.setVisibility(View.VISIBLE);
                firstCheck.setVisibility(View.GONE);
                thirdCheck.setVisibility(View.GONE);

                Intent intent2 = new Intent();
                intent2.putExtra("支付方式", secondOptionText.getText().toString());
                setResult(ResultCodes.PAY_WAY, intent2);
                this.finish();
                break;
            case R.id.third_layout:
                thirdCheck.setVisibility(View.VISIBLE);
                secondCheck.setVisibility(View.GONE);
                firstCheck.setVisibility(View.GONE);

                Intent intent3 = new Intent();
                intent3.putExtra("支付方式", thirdOptionText.getText().toString());
                setResult(ResultCodes.PAY_WAY, intent3);
                this.finish();
                break;
        }
    }

    /**
     * 显示状态栏
     */
    private void showStatusBar() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Clears only the fullscreen bit and keeps every other window flag, including the two
        // layout flags added in onCreate before this call.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
    }


}
