/*
 * Binds recommended books to grid cells showing cover, name, author, and praise count followed by
 * 人已赞. setData replaces the list for a first page, addData appends the next page, and getData
 * returns the list the cells are bound from.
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
import com.taldanix.hjsfdemo.lin.model.RecommendBook;

import java.util.List;

/**
 * 收书推荐的书格：封面、书名、作者和点赞数。
 */
public class BookGridAdapter extends BaseAdapter<RecommendBook> {

	public BookGridAdapter(Activity activity) {
		super(activity);
	}

	public void setData(List<RecommendBook> data) {
		addWithClear(data);
	}

	public void addData(List<RecommendBook> data) {
		addAll(data);
	}

	public List<RecommendBook> getData() {
		return getList();
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_recommend_grid;
	}

	@Override
	public void onInitView(View view, int position) {
		// The praise text is built by concatenation, so 12 gives "12人已赞".
		RecommendBook book = getItem(position);
		ImageLoader.getInstance().displayImage(book.getPic(), (ImageView) get(view, R.id.recommend_grid_pic),
				DisplayHelper.getImageOptions(), null);
		((TextView) get(view, R.id.recommend_grid_name)).setText(book.getName());
		((TextView) get(view, R.id.recommend_grid_author)).setText(book.getAuthor());
		((TextView) get(view, R.id.recommend_grid_praise)).setText(book.getPraise() + "人已赞");
	}
}
