/*
 * Opens the detail screen for a tapped bank card, sending its picture, number, holder, phone and
 * bank name. Request code 789 is used, so BankCardActivity can react when the card is unbound.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.landalix.display.DisplayItem;

/**
 * 银行卡列表：点卡打开卡详情（可解除绑定，解绑后返回 789）。
 */
public class CardItemClickListener implements AdapterView.OnItemClickListener {

	private final BankCardActivity activity;

	public CardItemClickListener(BankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DisplayItem item = (DisplayItem) activity.cardAdapter.getList().get(position);
		Intent intent = new Intent(activity, RelieveBoundActivity.class);
		intent.putExtra("pic", item.getD());
		// The card number comes from cardNumbers rather than the adapter row, so both lists must
		// keep the same order and length.
		intent.putExtra("bank", activity.cardNumbers.get(position));
		intent.putExtra("user_name", item.getB());
		intent.putExtra("user_phone", item.getC());
		intent.putExtra("bank_name", item.getE());
		// BankCardActivity checks 789 when RelieveBoundActivity returns.
		activity.startActivityForResult(intent, 789);
	}
}
