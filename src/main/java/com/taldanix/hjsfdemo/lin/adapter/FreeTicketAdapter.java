/*
 * Shows free-book tickets in lin_item_ticket rows, one BookTicket per row. setData and addData
 * pass lists to the base class's addWithClear and addAll, and getData returns its getList.
 * onInitView writes each ticket's name, value, status and validity period into the row.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.model.BookTicket;

import java.util.List;

/**
 * 免书券列表：名称、面值、状态和有效期。
 */
public class FreeTicketAdapter extends BaseAdapter<BookTicket> {

	public FreeTicketAdapter(Activity activity) {
		super(activity);
	}

	public void setData(List<BookTicket> data) {
		addWithClear(data);
	}

	public void addData(List<BookTicket> data) {
		addAll(data);
	}

	public List<BookTicket> getData() {
		return getList();
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_ticket;
	}

	@Override
	public void onInitView(View view, int position) {
		// The validity text is the start and end time joined by " 至 ", so a ticket reads as "start
		// 至 end" on one line.
		BookTicket ticket = getItem(position);
		((TextView) get(view, R.id.ticket_item_name)).setText(ticket.getName());
		((TextView) get(view, R.id.ticket_item_value)).setText(ticket.getValue());
		((TextView) get(view, R.id.ticket_item_status)).setText(ticket.getStatus());
		((TextView) get(view, R.id.ticket_item_time)).setText(ticket.getTime() + " 至 " + ticket.getEndTime());
	}
}
