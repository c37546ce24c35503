/*
 * Lets the user pick how books are handed over. The cooperation fragment is shown first, and the
 * radio group swaps the content between the mail and cooperation fragments. The drop option
 * instead opens DropReceiveActivity with a copy of this screen's intent and moves the check back
 * to the mode shown before. Activity results are passed on to the mail fragment.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.R;

/**
 * 配送方式
 */
public class TransportModeActivity extends PublicDisplayActivity implements OnClickListener{

	private RadioGroup modeGroup;
	
	/** 寄邮 */
	MailPostFragment mailPostFragment;
	/** 合作 */
	CooperationFragment cooperationFragment;
	
	FragmentTransaction transaction;
	
	/**
	 * Radio id of the last mode shown through the listener; 0 means none has been picked yet, and
	 * then the cooperation option counts as current.
	 */
	private int selectedMode = 0;
	private String pendingText = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transportmode);
		
		initViews();
		// Registers this screen with the application object.
		MyApplication.getInstance().addActivity(this);
		
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "配送方式", null);
		transaction = getFragmentManager().beginTransaction();
		if(cooperationFragment == null){
			cooperationFragment = new CooperationFragment();
		}
		// replace, not add: a fragment restored after a recreation is taken out of the container.
		transaction.replace(R.id.activity_transport_mode_contentlayout, cooperationFragment);
		transaction.commit();
		modeGroup = (RadioGroup)findViewById(R.id.activity_transport_mode_rgroup);
		// 合作网点 / 邮寄快递 show their fragment; 上门收书 opens its own screen with the same books, and the
		// mode shown here stays checked.
		modeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Worked case: picking drop first, while selectedMode is 0, starts
				// DropReceiveActivity and checks the cooperation option. That check fires this
				// listener again, which stores the cooperation id in selectedMode and replaces the
				// content with cooperationFragment.
				if (checkedId == R.id.activity_transport_mode_drop) {
					// new Intent(getIntent()) copies the action, data and extras, and setClass
					// changes only the target.
					startActivity(new Intent(getIntent()).setClass(TransportModeActivity.this, DropReceiveActivity.class));
					group.check(selectedMode == 0 ? R.id.activity_transport_mode_cooperation : selectedMode);
					return;
				}
				selectedMode = checkedId;
				// The mail fragment is created on the first non-drop change, even when cooperation
				// is chosen, and any id other than the mail option shows cooperationFragment.
				if (mailPostFragment == null) {
					mailPostFragment = new MailPostFragment();
				}
				getFragmentManager().beginTransaction().replace(R.id.activity_transport_mode_contentlayout,
						checkedId == R.id.activity_transport_mode_mail ? mailPostFragment : cooperationFragment).commit();
			}
		});
		
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the mail fragment, which the listener creates on its first non-drop
		// change.
		mailPostFragment.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
	}
}
