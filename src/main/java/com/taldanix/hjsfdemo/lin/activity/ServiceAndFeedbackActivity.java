/*
 * Menu page that sets a header and makes eight entries clickable, then opens a separate activity
 * for the tapped entry in onClick.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;

public class ServiceAndFeedbackActivity extends PublicDisplayActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968633);
		initViews();
	}

	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "服务与反馈", null);
		// Each id registered here must have a matching case in onClick; an id without one falls to
		// default and the tap does nothing.
		initFvByIdClick(this, 2131427807);
		initFvByIdClick(this, 2131427811);
		initFvByIdClick(this, 2131427810);
		initFvByIdClick(this, 2131427813);
		initFvByIdClick(this, 2131427814);
		initFvByIdClick(this, 2131427808);
		initFvByIdClick(this, 2131427809);
		initFvByIdClick(this, 2131427812);
	}

	@Override
	public void onClick(View v) {
		// Each case starts its target activity without extras and leaves this page open beneath
		// it.
		switch (v.getId()) {
		case 2131427807:// 使用规则
			Intent intent = new Intent(this, RuleAcrivity.class);
			startActivity(intent);
			break;
		case 2131427811:// 运费规则
			Intent intents = new Intent(this, FreightAcrivity.class);
			startActivity(intents);
			break;
		case 2131427809:// 以旧换新
			Intent intent1 = new Intent(this, OldNewActivity.class);
			startActivity(intent1);
			break;
		case 2131427813:// 帮助
			Intent intent2 = new Intent(this, HelpActivity.class);
			startActivity(intent2);
			break;
		case 2131427814:// 反馈
			Intent intent3 = new Intent(this, FeedbackActivity.class);
			startActivity(intent3);
			break;
		case 2131427808:// 换算标准
			Intent intents4 = new Intent(this, ChangeStandardActivity.class);
			startActivity(intents4);
			break;
		case 2131427810:// 管理规则
			Intent intents5 = new Intent(this, ManageAcrivity.class);
			startActivity(intents5);
			break;
		case 2131427812:// 经验
			Intent intents6 = new Intent(this, ExperienceActivity.class);
			startActivity(intents6);
			break;
		default:
			break;
		}
	}
}
