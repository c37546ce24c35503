/*
 * Shows the user's books as grid cells with cover, name and ISBN, and marks the cells whose
 * positions are in the page's selected list. Selection is keyed by position as a string, so "3"
 * marks the fourth cell. This means the marks follow positions, not books, if the data is
 * replaced.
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
import com.taldanix.hjsfdemo.lin.model.BookInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的晒书坊（挑选寄/捐的书）：页面交来勾选的行位置（字符串），勾选的书显示标记。
 */
public class BookBHAdapter extends BaseAdapter<BookInfoModel> {

	/**
	 * Starts empty, so no cell is marked before setSelected is called.
	 */
	private List<String> selected = new ArrayList<String>();

	public BookBHAdapter(Activity activity) {
		super(activity);
	}

	public void setData(List<BookInfoModel> data) {
		addWithClear(data);
	}

	public void addData(List<BookInfoModel> data) {
		// Appends the next page, unlike setData, which replaces the list.
		addAll(data);
	}

	public List<BookInfoModel> getData() {
		return getList();
	}

	public void setSelected(List<String> selected) {
		// Keeps the caller's list itself, so later changes to it show up on the next redraw.
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_book_grid;
	}

	@Override
	public void onInitView(View view, int position) {
		BookInfoModel book = getItem(position);
		ImageView pic = get(view, R.id.book_grid_pic);
		ImageLoader.getInstance().displayImage(book.getPic(), pic, DisplayHelper.getImageOptions(), null);
		((TextView) get(view, R.id.book_grid_name)).setText(book.getName());
		((TextView) get(view, R.id.tv_book_home_isbn)).setText(book.getIsbn());
		get(view, R.id.ivTag).setVisibility(selected.contains(String.valueOf(position)) ? View.VISIBLE : View.GONE);
	}
}
