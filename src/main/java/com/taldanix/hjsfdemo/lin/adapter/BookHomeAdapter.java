/*
 * Binds the user's books to grid cells with cover, name and ISBN, and reads the home_edit
 * preference on every bind to handle the tick marker. When home_edit is anything other than 0 (the
 * default is 1), the marker is hidden. In edit mode it is left as the page set it, because this
 * adapter never makes it visible.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.melsarix.framework.base.BaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.model.BookInfoModel;

import java.util.List;

/**
 * 我的晒书坊（MyBookHomeActivity2）：封面、书名和 ISBN（页面按 ISBN 勾选要删除的书，勾选标记由页面显示）。
 */
public class BookHomeAdapter extends BaseAdapter<BookInfoModel> {

	/**
	 * The preferences the page writes home_edit into. They are read on every bind, not cached.
	 */
	private SharedPreferences sp;

	public BookHomeAdapter(Activity activity, SharedPreferences sp) {
		super(activity);
		this.sp = sp;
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

	@Override
	public int getContentView() {
		return R.layout.lin_item_book_grid;
	}

	@Override
	public void onInitView(View view, int position) {
		BookInfoModel book = getItem(position);
		ImageLoader.getInstance().displayImage(book.getPic(), (ImageView) get(view, R.id.book_grid_pic),
				DisplayHelper.getImageOptions(), null);
		((TextView) get(view, R.id.book_grid_name)).setText(book.getName());
		((TextView) get(view, R.id.tv_book_home_isbn)).setText(book.getIsbn());
		// 编辑状态（home_edit 为 0）之外不显示勾选标记
		if (sp.getInt("home_edit", 1) != 0) {
			get(view, R.id.ivTag).setVisibility(View.GONE);
		}
	}
}
