/*
 * Shows the points and book-voucher count passed in by the caller and plays an entrance animation
 * on the points panel. Tapping the coupon button opens FreeTicketActivity.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.helper.AnimationHelper;

/**
 * 页面名称：积分
 * 
 */
public class IntegralActivity extends PublicDisplayActivity implements
		OnClickListener {
	private TextView pointsText, freeTicketText, bookVoucherText;
	private RelativeLayout rootLayout;
	private String points = "", bookVoucher = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		Intent intent = getIntent();
		// Both values come from intent extras keyed "积分" and "换书券"; a missing extra gives null,
		// which TextView.setText shows as empty text.
		points = intent.getStringExtra("积分");
		bookVoucher = intent.getStringExtra("换书券");
		initViews();
	}

	private void initViews() {
		DisplayHelper.init(IntegralActivity.this);
		addAectionhead(this, "返回", "积分", null);
		pointsText = (TextView) initFvById(this, R.id.tv_integral_score);
		freeTicketText = (TextView) initFvById(this, R.id.tv_integral_free_ticket);
		bookVoucherText = (TextView) initFvById(this, R.id.tv_integral_book_voucher);
		pointsText.setText(points);
		// The free-ticket line and the voucher field both show the same bookVoucher value.
		freeTicketText.setText("免费换书次数：" + bookVoucher);
		bookVoucherText.setText(bookVoucher);
		rootLayout = (RelativeLayout) initFvById(this, R.id.rl_integral_points);
		new AnimationHelper().start(IntegralActivity.this, "L", rootLayout, 0f, 3);
		// Only registers this activity as the click listener; the returned view is not kept.
		initFvByIdClick(this, R.id.tv_integral_coupon_buttong);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_integral_coupon_buttong:
			startActivity(new Intent(this, FreeTicketActivity.class));
			break;
		default:
			break;
		}

	}

}
