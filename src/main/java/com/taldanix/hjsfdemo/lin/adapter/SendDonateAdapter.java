/*
 * Shows records of sent or donated books, one SendDonateBookModel per lin_item_send_donate row,
 * and passes row taps to an optional ItemClickListener. Lists enter through setItems and addItems
 * and leave through getItems. Each bind writes the order number, status, delivery mode, a
 * count-prefixed list of book names and the time. It then attaches a click listener that captures
 * that row's record and position.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.model.BookItem;
import com.taldanix.hjsfdemo.lin.model.SendDonateBookModel;

import java.util.List;

/**
 * 我的寄书/捐书记录：订单号、状态（0 为待补充快递单号）、配送方式、书名和时间；点一行交给 ItemClickListener。
 */
public class SendDonateAdapter extends BaseAdapter<SendDonateBookModel> {

	/** 点一条记录 */
	public interface ItemClickListener {
		void onItemClick(SendDonateBookModel item, int position);
	}

	/**
	 * This stays null until setItemClickListener is called. Taps before then are ignored, because
	 * the handler checks it at tap time.
	 */
	private ItemClickListener itemClickListener;

	public SendDonateAdapter(Activity activity) {
		super(activity);
	}

	public void setItems(List<SendDonateBookModel> items) {
		addWithClear(items);
	}

	public void addItems(List<SendDonateBookModel> items) {
		addAll(items);
	}

	public List<SendDonateBookModel> getItems() {
		return getList();
	}

	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_send_donate;
	}

	@Override
	public void onInitView(View view, final int position) {
		// Status "0" is shown as 待补充快递单号, and any other value is shown as it is.
		final SendDonateBookModel item = getItem(position);
		((TextView) get(view, R.id.send_donate_number)).setText("订单号：" + item.getOrderNumber());
		((TextView) get(view, R.id.send_donate_status)).setText(
				"0".equals(item.getStatus()) ? "待补充快递单号" : item.getStatus());
		((TextView) get(view, R.id.send_donate_mode)).setText(item.getMode());
		// Names are joined with 、 after a count prefix, so 2 books A and B give "共2本：A、B". The
		// count comes from getBookCount, not from this loop.
		StringBuilder names = new StringBuilder();
		for (BookItem book : item.getBooks()) {
			names.append(names.length() == 0 ? "" : "、").append(book.getName());
		}
		((TextView) get(view, R.id.send_donate_books)).setText("共" + item.getBookCount() + "本：" + names);
		((TextView) get(view, R.id.send_donate_time)).setText(item.getTime());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(item, position);
				}
			}
		});
	}
}
