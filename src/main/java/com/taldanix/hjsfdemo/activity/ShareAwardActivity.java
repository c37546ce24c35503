/*
 * A menu with two rows: one opens ShareAwardDetailActivity, and the other opens
 * SubmitApplicationActivity and waits for its result. When that application screen finishes with
 * result code BDTOCP, this screen closes too, so the user goes straight back past it.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.IntentNameList;

/**
 * 分享有奖
 * 
 */
public class ShareAwardActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	/**
	 * The two clickable rows; both are routed to onClick.
	 */
	private RelativeLayout fra5_rl_fxyj, fra5_rl_qdtg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_award);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "分享有奖", null);
		initView();
	}

	private void initView() {
		fra5_rl_fxyj = (RelativeLayout) findViewById(R.id.fra5_rl_fxyj);
		fra5_rl_fxyj.setOnClickListener(this);
		fra5_rl_qdtg = (RelativeLayout) findViewById(R.id.fra5_rl_qdtg);
		fra5_rl_qdtg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.fra5_rl_fxyj:// 分享悦经
			intent = new Intent(this, ShareAwardDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.fra5_rl_qdtg:// 渠道推广
			intent = new Intent(this, SubmitApplicationActivity.class);
			// The request code is not checked later; onActivityResult looks only at resultCode.
			startActivityForResult(intent, IntentNameList.BDTOCP);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code other than BDTOCP leaves this screen open.
		if (resultCode == IntentNameList.BDTOCP) {
			// 申请提交成功,返回当前页面
			finish();
		}
	}
}
