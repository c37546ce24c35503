/*
 * Shows the stored balance, read from preferences under m_money, together with a sliding animation
 * and buttons for recharge and withdrawal. Both child screens are opened for a result. When one
 * returns ResultCodes.REFRESH, this screen passes REFRESH on to its own caller and closes. The
 * tips text writes two preference flags and closes.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.animation.AnimationHelper;
import com.taldanix.hjsfdemo.lin.constants.PrefKeys;
import com.taldanix.hjsfdemo.lin.constants.ResultCodes;

/**
 * 余额
 */
public class BalanceActivity extends PublicDisplayActivity implements OnClickListener {
	
	private String balance = "";				// 当前余额

	private RelativeLayout animLayout;			// 动画容器布局
	private TextView balanceText;				// 余额显示
	private TextView withdrawableText;			// 可提现金额显示
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		
		// The balance is taken as stored text with no formatting. If nothing is stored, "0.00" is
		// shown.
		balance = sp.getString("m_money", "0.00");
		
		initViews();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "余额", null);
		balanceText =(TextView)initFvById(this, R.id.money_text);
		withdrawableText =(TextView)initFvById(this, R.id.withdrawals_text);
		balanceText.setText(balance);
		// For example, a balance of "12.50" is shown as "可提现12.50元".
		withdrawableText.setText("可提现"+balance+"元");
		animLayout = (RelativeLayout)initFvById(this, R.id.move_rl);
		AnimationHelper aHelper = new AnimationHelper();
		aHelper.startMove(this, "L", animLayout, 0.0f, 3.0f);
		initFvByIdClick(this, R.id.recharge_btn);
		initFvByIdClick(this, R.id.withdrawal_btn);
		initFvByIdClick(this, R.id.friendlytips_text);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.recharge_btn:		// 充值
			// ResultCodes.REFRESH is used as the request code for both child screens.
			startActivityForResult(new Intent(BalanceActivity.this,RechargeActivity.class), ResultCodes.REFRESH);
			break;
		case R.id.withdrawal_btn:	// 提现
			startActivityForResult(new Intent(BalanceActivity.this,WithdrawActivity.class), ResultCodes.REFRESH);
			break;
		case R.id.friendlytips_text:
			// commit stores both flags before finish, so the screen that resumes next can read
			// them.
			Editor editor = sp.edit();
			editor.putString(PrefKeys.RETURN_FLAG, "1");
			editor.putString("fg3", "1");
			editor.commit();
			finish();
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked. A REFRESH result from either child makes this screen return
		// REFRESH and close, so the screen below can refresh too.
		if(resultCode ==ResultCodes.REFRESH){
			Intent intent = new Intent();
			setResult(ResultCodes.REFRESH, intent);
			finish();
		}
	}

}
