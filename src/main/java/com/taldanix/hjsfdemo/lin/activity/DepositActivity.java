/*
 * Shows the stored deposit and offers to unfreeze it. DepositUnfreezeActivity is started for a
 * result, and when it returns DEPOSIT_UNFROZEN this screen opens BalanceActivity with the stored
 * balance and closes itself.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.util.AnimationHelper;

public class DepositActivity extends PublicDisplayActivity implements View.OnClickListener{
    private String depositValue="";
    private TextView depositText;
    private TextView unfreezeHint;
    private RelativeLayout container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        initView();
    }
    private void initView(){
        DisplayHelper.init(this);
        addAectionhead(this, "返回", "押金", null);
        depositText=(TextView)initFvById(this, R.id.deposit);
        unfreezeHint=(TextView)initFvById(this, R.id.unfreeze);
        // Both texts read m_deposit from preferences, defaulting to 0.00 when nothing is stored.
        depositText.setText(sp.getString("m_deposit", "0.00"));
        unfreezeHint.setText("可解冻"+sp.getString("m_deposit", "0.00")+"元");
        container=(RelativeLayout)initFvById(this, R.id.container);
        AnimationHelper animation= new AnimationHelper();
        animation.animate(this, "L",container, 0, 3);
        initFvByIdClick(this,R.id.unfreeze_text);
    }
    @Override
    public void onClick(View view){
        switch (view.getId()) {
            //解冻押金
            case R.id.unfreeze_text:
                Intent intent=new Intent(this,DepositUnfreezeActivity.class);
                // DEPOSIT_UNFROZEN serves as the request code here and as the result code checked
                // in onActivityResult.
                startActivityForResult(intent, ResultCodes.DEPOSIT_UNFROZEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked; any other result code leaves this screen as it is.
        if (resultCode==ResultCodes.DEPOSIT_UNFROZEN) {
                Intent intent=new Intent(this,BalanceActivity.class);
                // The balance is read from preferences when the result arrives and passed under
                // the 余额 key.
                intent.putExtra("余额", sp.getString("m_money", "0"));
                startActivity(intent);
            finish();
        }
    }
}
