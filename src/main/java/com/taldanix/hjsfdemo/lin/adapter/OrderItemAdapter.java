/*
 * Lists the books of an order being settled, one BookItem per lin_item_order_book row. setItems
 * and setList both hand the list to addWithClear, so either can be used. onInitView loads the
 * cover image and writes name, author, press, points and count.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.melsarix.framework.base.BaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.model.BookItem;

import java.util.List;

/**
 * 订单结算页的书籍列表：封面、书名、作者、出版社、积分和数量。
 */
public class OrderItemAdapter extends BaseAdapter<BookItem> {

	public OrderItemAdapter(Activity activity) {
		super(activity);
	}

	public void setItems(List<BookItem> items) {
		addWithClear(items);
	}

	public void setList(List<BookItem> items) {
		addWithClear(items);
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_order_book;
	}

	@Override
	public void onInitView(View view, int position) {
		BookItem item = getItem(position);
		// Points get a suffix and count a prefix, so getIntege 20 and getCount 2 show as "20积分"
		// and "×2".
		ImageLoader.getInstance().displayImage(item.getPic(), (ImageView) get(view, R.id.order_book_pic),
				DisplayHelper.getImageOptions(), null);
		((TextView) get(view, R.id.order_book_name)).setText(item.getName());
		((TextView) get(view, R.id.order_book_author)).setText(item.getAuthor());
		((TextView) get(view, R.id.order_book_press)).setText(item.getPress());
		((TextView) get(view, R.id.order_book_integral)).setText(item.getIntege() + "积分");
		((TextView) get(view, R.id.order_book_count)).setText("×" + item.getCount());
	}
}
