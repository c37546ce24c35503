/*
 * Routes a tap on a send record. Status "0" opens the screen for adding a tracking number, and any
 * other status opens the assessment result. Both screens get the order id and a mark under the
 * "捐寄" key.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;

import com.taldanix.hjsfdemo.lin.adapter.SendDonateAdapter;
import com.taldanix.hjsfdemo.lin.model.SendDonateBookModel;

/**
 * 我的寄书：点记录时，尚未填写快递单号的订单（状态 0）去补充快递单号，其余打开评估结果。
 * 我的捐书（DonateItemClickListener）只是「捐寄」标记不同。
 */
public class SendItemClickListener implements SendDonateAdapter.ItemClickListener {

	/** 尚未填写快递单号 */
	static final String STATUS_NO_EXPRESS_NUMBER = "0";

	private final MySendAndDonateActivity activity;
	/** 补充快递单号页、评估结果页的「捐寄」标记 */
	private final String orderNumberMark;
	/**
	 * The public constructor passes "寄" for the tracking-number screen and "0" for the assessment
	 * screen.
	 */
	private final String assessMark;

	public SendItemClickListener(MySendAndDonateActivity activity) {
		this(activity, "寄", "0");
	}

	/**
	 * Package-private, so that another caller in this package can supply its own marks.
	 */
	SendItemClickListener(MySendAndDonateActivity activity, String orderNumberMark, String assessMark) {
		this.activity = activity;
		this.orderNumberMark = orderNumberMark;
		this.assessMark = assessMark;
	}

	@Override
	public void onItemClick(SendDonateBookModel item, int position) {
		Intent intent;
		// Putting the constant first means a null status falls to the assessment branch instead of
		// throwing.
		if (STATUS_NO_EXPRESS_NUMBER.equals(item.getStatus())) {
			intent = new Intent(activity, AddOrderNumberActivity.class);
			intent.putExtra("捐寄", orderNumberMark);
		} else {
			intent = new Intent(activity, AssessResultActivity.class);
			intent.putExtra("捐寄", assessMark);
		}
		intent.putExtra("order_id", item.getOrderId());
		activity.startActivity(intent);
	}
}
