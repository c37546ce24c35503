/*
 * Binds each BookParser in the list of people offering this book to a row showing avatar,
 * nickname, time, and the integral with a 积分 suffix, so 20 becomes "20积分".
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
import com.taldanix.hjsfdemo.lin.model.BookParser;

import java.util.List;

/**
 * 图书详情里可换此书的列表：书友头像、昵称、所需积分和上架时间。
 */
public class BookChangeAdapter extends BaseAdapter<BookParser> {

	public BookChangeAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * Clears and refills the backing list directly, then notifies. The wildcard accepts a list of
	 * any BookParser subtype.
	 */
	public void setData(List<? extends BookParser> data) {
		getList().clear();
		getList().addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_book_change;
	}

	@Override
	public void onInitView(View view, int position) {
		BookParser item = getItem(position);
		// The avatar loads through the shared ImageLoader with the common display options and no
		// loading listener.
		ImageLoader.getInstance().displayImage(item.getPic(), (ImageView) get(view, R.id.book_change_pic),
				DisplayHelper.getImageOptions(), null);
		((TextView) get(view, R.id.book_change_nickname)).setText(item.getNickname());
		((TextView) get(view, R.id.book_change_integral)).setText(item.getIntegral() + "积分");
		((TextView) get(view, R.id.book_change_time)).setText(item.getTime());
	}
}
