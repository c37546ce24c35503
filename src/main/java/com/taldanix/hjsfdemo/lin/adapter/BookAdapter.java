/*
 * Binds books for send registration. Each row shows cover, name, author and press, a count with
 * minus and plus buttons, and a send-or-donate checkbox that subclasses can hide by overriding
 * canDonate. Clicks change the BookInfo objects in place and only update that row's text. The page
 * therefore reads the chosen counts and send/donate choices back through getData.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.melsarix.framework.base.BaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.model.BookInfo;

import java.util.List;

/**
 * 寄书登记的书籍列表：每本书可加减数量（至少 1 本），并可改为捐赠（寄/捐）。
 */
public class BookAdapter extends BaseAdapter<BookInfo> {

	public BookAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * Clears and refills the backing list directly, then notifies. The wildcard lets a list of any
	 * BookInfo subtype be passed.
	 */
	public void setData(List<? extends BookInfo> data) {
		getList().clear();
		getList().addAll(data);
		notifyDataSetChanged();
	}

	public List<BookInfo> getData() {
		return getList();
	}

	/** 是否显示「改为捐赠」 */
	protected boolean canDonate() {
		// Subclasses return false to hide the donate checkbox.
		return true;
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_book_count;
	}

	@Override
	public void onInitView(View view, int position) {
		final BookInfo book = getItem(position);
		ImageLoader.getInstance().displayImage(book.getPic(), (ImageView) get(view, R.id.book_count_pic),
				DisplayHelper.getImageOptions(), null);
		((TextView) get(view, R.id.book_count_name)).setText(book.getName());
		((TextView) get(view, R.id.book_count_author)).setText(book.getAuthor());
		((TextView) get(view, R.id.book_count_press)).setText(book.getPress());
		// Kept final so the button handlers can update this row's text without rebinding.
		final TextView countText = get(view, R.id.book_count_value);
		countText.setText(String.valueOf(book.getCount()));
		get(view, R.id.book_count_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count never drops below 1: at 3 a minus click gives 2, and at 1 it does
				// nothing.
				if (book.getCount() > 1) {
					book.setCount(book.getCount() - 1);
					countText.setText(String.valueOf(book.getCount()));
				}
			}
		});
		get(view, R.id.book_count_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The plus button has no upper limit.
				book.setCount(book.getCount() + 1);
				countText.setText(String.valueOf(book.getCount()));
			}
		});
		final CheckBox donate = get(view, R.id.book_count_donate);
		donate.setVisibility(canDonate() ? View.VISIBLE : View.GONE);
		donate.setOnClickListener(null);
		// Only "捐" ticks the box; any other value, including null, leaves it unticked.
		donate.setChecked("捐".equals(book.getSendDonation()));
		donate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box has already toggled when this runs, so checked means donate ("捐") and
				// unchecked means send ("寄").
				book.setSendDonation(donate.isChecked() ? "捐" : "寄");
			}
		});
	}
}
