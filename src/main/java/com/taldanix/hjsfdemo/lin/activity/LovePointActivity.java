/*
 * Shows one value passed in by the launching screen, starts an animation on one layout, and sends
 * taps on two views to the grade or ranking screen. onCreate reads the "爱心点" string extra before
 * initView runs, because initView writes that value into the number view. onClick handles the two
 * ids that initView passes to initFvByIdClick.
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
import com.taldanix.hjsfdemo.lin.anim.AnimationHelper;

/**
 * 爱心点页面
 *
 */
public class LovePointActivity extends PublicDisplayActivity implements View.OnClickListener {

	/** 爱心点。数值 ，，，布局 **/
	private String title;
	private TextView titleView;
	private RelativeLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lovepiont);

		// If the launcher leaves out the "爱心点" extra this is null, and setText then shows empty
		// text.
		title = getIntent().getStringExtra("爱心点");
		initView();

	}

	/**
	 * 初始化
	 */
	private void initView() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "爱心点", null);
		titleView = (TextView) initFvById(this, R.id.iui_mylove_num);
		titleView.setText(title);
		container = (RelativeLayout) initFvById(this, R.id.rl_love_icon);
		/** 达到添加动画的作用 */
		AnimationHelper h = new AnimationHelper();
		h.addAnimation(this, "L", container, 0.0F, 3.0F);

		initFvByIdClick(this, R.id.tv_love_ranking);
		initFvByIdClick(this, R.id.tv_love_grade);
	}

	/**
	 * 界面按钮，，点击响应
	 */
	@Override
	public void onClick(View v) {
		
		// Any other id reaches default and does nothing. Each branch opens a new screen on top and
		// leaves this one in place.
		switch (v.getId()) {
		/** 爱心等级 **/
		case R.id.tv_love_grade:
			startActivity(new Intent(LovePointActivity.this, LoveGradeActivity.class));
			break;
		/** 爱心排名 **/
		case R.id.tv_love_ranking:
			startActivity(new Intent(LovePointActivity.this, LoveRankingActivity.class));
			break;
		default:
			break;
		}

	}
}
