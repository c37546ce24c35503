/*
 * Sends the tapped bank back to the add-card screen and closes the bank list. Adapter columns C, B
 * and A go out as the id, name and picture extras.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.landalix.display.DisplayItem;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

/**
 * 选择银行：把银行 id、名称和图标返回给添加银行卡页。
 */
public class BankItemClickListener implements AdapterView.OnItemClickListener {

	private final SelectBankActivity activity;

	public BankItemClickListener(SelectBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads from the activity's adapter list at the tap position; its items must be
		// DisplayItem, or the cast fails.
		DisplayItem item = (DisplayItem) activity.bankAdapter.getList().get(position);
		Intent intent = new Intent();
		intent.putExtra("id", item.getC());
		intent.putExtra("name", item.getB());
		intent.putExtra("pic", item.getA());
		// Set before finish so the caller receives ResultCodes.SELECT_BANK with these extras.
		activity.setResult(ResultCodes.SELECT_BANK, intent);
		activity.finish();
	}
}
