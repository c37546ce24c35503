/*
 * Binds logistics tracking records to rows, putting each AddressRecord's A value in the context
 * text and its B value in the time text. setData replaces the whole list.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.landalix.display.AddressRecord;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;

import java.util.List;

/**
 * 物流跟踪列表：每条的内容（A）和时间（B）。
 */
public class ExpressAdapter extends BaseAdapter<AddressRecord> {

	public ExpressAdapter(Activity activity) {
		super(activity);
	}

	public void setData(List<AddressRecord> data) {
		addWithClear(data);
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_express;
	}

	@Override
	public void onInitView(View view, int position) {
		// Rows hold no state, so a recycled view just has both texts overwritten.
		AddressRecord record = getItem(position);
		((TextView) get(view, R.id.express_item_context)).setText(record.getA());
		((TextView) get(view, R.id.express_item_time)).setText(record.getB());
	}
}
