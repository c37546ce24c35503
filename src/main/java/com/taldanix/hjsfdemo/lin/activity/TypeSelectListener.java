/*
 * When a type is tapped, saves its list position as the record type string (for example "1"). It
 * then shows the matching label from typeLabels in the summary text and asks the activity to
 * reload the records.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 收支明细：选种类（金额 0、积分 1、爱心点 2）后重新查询。
 */
public class TypeSelectListener implements AdapterView.OnItemClickListener {

	private final IncomeExpenseActivity activity;

	public TypeSelectListener(IncomeExpenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.recordType = String.valueOf(position);
		activity.summaryText.setText(activity.typeLabels.get(position));
		activity.requestAccount();
	}
}
