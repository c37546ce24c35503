/*
 * Stores the picked month and its year on the income and expense screen, updates the time label,
 * and queries the account again for that month.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 收支明细：选月份后按该月重新查询。
 */
public class MonthSelectListener implements AdapterView.OnItemClickListener {

	private final IncomeExpenseActivity activity;

	public MonthSelectListener(IncomeExpenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both lists are read at the same position, so they must line up with the month list's
		// rows. The fields are set before requestAccount so the new month is in place when it
		// runs.
		activity.monthText = activity.monthNumbers.get(position);
		activity.yearText = activity.monthYears.get(position);
		activity.timeLabel.setText("时间：" + activity.monthText + "月");
		activity.requestAccount();
	}
}
