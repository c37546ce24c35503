/*
 * Chooses the screen to open from the tapped message row: an order id takes priority, then a book
 * id, and a row with neither opens nothing.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.landalix.display.DisplayItem;
import com.melsarix.common.util.StringUtil;

/**
 * 消息中心：点订单消息打开订单详情，点图书消息打开图书详情（E 列为书籍 id，G 列为订单 id）。
 */
public class ItemClickListener2 implements AdapterView.OnItemClickListener {

	private final MessageActivity activity;

	public ItemClickListener2(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DisplayItem item = (DisplayItem) activity.adapter.getItems().get(position);
		Intent intent = null;
		// A row that carries both ids opens the order, because the book branch is tried only when
		// getG() is empty.
		if (StringUtil.isNotEmpty(item.getG())) {
			intent = new Intent(activity, OrderDetailActivty.class);
			intent.putExtra("m_order_id", item.getG());
		} else if (StringUtil.isNotEmpty(item.getE())) {
			intent = new Intent(activity, BookDetailActivity.class);
			intent.putExtra("m_id", item.getE());
		}
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}
