/*
 * Shows the user's recommended books, one RecommendBookModel per lin_item_my_recommend row. Lists
 * come in through setItems and addItems, which call the base class's addWithClear and addAll, and
 * go out through getItems. onInitView loads the cover and writes name, author, reason and praise
 * count.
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
import com.taldanix.hjsfdemo.lin.model.RecommendBookModel;

import java.util.List;

/**
 * 我的推荐列表：封面、书名、作者、推荐理由和点赞数。
 */
public class RecommendAdapter extends BaseAdapter<RecommendBookModel> {

	public RecommendAdapter(Activity activity) {
		super(activity);
	}

	public void setItems(List<RecommendBookModel> items) {
		addWithClear(items);
	}

	public void addItems(List<RecommendBookModel> items) {
		addAll(items);
	}

	public List<RecommendBookModel> getItems() {
		return getList();
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_my_recommend;
	}

	@Override
	public void onInitView(View view, int position) {
		RecommendBookModel book = getItem(position);
		// The cover loads through the shared ImageLoader with DisplayHelper's options and no
		// listener. The praise count gets a suffix, so 12 shows as "12人已赞".
		ImageLoader.getInstance().displayImage(book.getPic(), (ImageView) get(view, R.id.my_recommend_pic),
				DisplayHelper.getImageOptions(), null);
		((TextView) get(view, R.id.my_recommend_name)).setText(book.getName());
		((TextView) get(view, R.id.my_recommend_author)).setText(book.getAuthor());
		((TextView) get(view, R.id.my_recommend_reason)).setText(book.getReason());
		((TextView) get(view, R.id.my_recommend_praise)).setText(book.getPraise() + "人已赞");
	}
}
