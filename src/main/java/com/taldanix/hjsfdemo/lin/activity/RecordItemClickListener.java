/*
 * Serves two screens, chosen by which constructor was used. On the search screen, a tapped history
 * row is copied into the search box. On the income and expense screen, the record's E value picks
 * the withdrawal or unfreeze detail screen, and D is passed as code, plus C as money for unfreeze.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.landalix.display.DisplayItem;
import com.taldanix.hjsfdemo.R;

/**
 * 记录的点击。
 * 收支明细：提现记录（m_class 为 1）打开提现详情，押金解冻记录（m_class 为 2）打开解冻详情，
 * D 列为提现/解冻单号，C 列为金额。
 * 搜索：点一条搜索历史把它填进搜索框。
 */
public class RecordItemClickListener implements AdapterView.OnItemClickListener {

	/** 收支明细里的记录种类（m_class） */
	static final String CLASS_WITHDRAW = "1";
	/**
	 * Values compared with column E; a record with any other value makes the tap do nothing.
	 */
	static final String CLASS_UNFREEZE = "2";

	private IncomeExpenseActivity incomeActivity;
	private SearchActivity searchActivity;

	public RecordItemClickListener(IncomeExpenseActivity activity) {
		this.incomeActivity = activity;
	}

	public RecordItemClickListener(SearchActivity activity) {
		this.searchActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each constructor sets exactly one activity field, so the search case is checked first
		// and returns early. Otherwise incomeActivity is used.
		if (searchActivity != null) {
			TextView record = (TextView) view.findViewById(R.id.search_record_text);
			searchActivity.searchInput.setText(record.getText());
			// Setting the selection at the text length puts the cursor after the copied text.
			searchActivity.searchInput.setSelection(record.getText().length());
			return;
		}
		DisplayItem item = (DisplayItem) incomeActivity.recordAdapter.getList().get(position);
		if (CLASS_WITHDRAW.equals(item.getE())) {
			Intent intent = new Intent(incomeActivity, WithdrawSuccessActivity.class);
			intent.putExtra("code", item.getD());
			incomeActivity.startActivity(intent);
		} else if (CLASS_UNFREEZE.equals(item.getE())) {
			Intent intent = new Intent(incomeActivity, UnfreezeDetailActivity.class);
			intent.putExtra("code", item.getD());
			intent.putExtra("money", item.getC());
			incomeActivity.startActivity(intent);
		}
	}
}
