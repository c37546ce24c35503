/*
 * Binds cart rows with a check image, cover, name, integral, ×count and a delete button. Checked
 * rows are positions stored as strings in a list the page supplies. Tapping the check does not
 * change that list; it reports the opposite state to the check listener, which must update the
 * list and call setSelected to redraw. Delete first stores whether the row was checked in the
 * can_delete preference, then reports the book id and position.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.melsarix.framework.base.BaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.model.BookItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 换书车列表：勾选（行位置字符串，由页面维护）、封面、书名、积分、数量和删除。
 * 删除时把该行是否已勾选记为偏好 can_delete（yes/no），页面据此决定能否删除。
 */
public class CartAdapter extends BaseAdapter<BookItem> {

	/** 勾选状态改变 */
	public interface OnCheckListener {
		void onCheckChanged(int position, boolean checked);
	}

	/** 删除一项：书的 id 和行位置 */
	public interface OnDeleteListener {
		void onDelete(String id, int position);
	}

	/**
	 * Empty until setSelected is called, so every row starts unchecked.
	 */
	private List<String> selected = new ArrayList<String>();
	private OnCheckListener checkListener;
	private OnDeleteListener deleteListener;

	public CartAdapter(Context context, Button settleButton, TextView pointsText, TextView totalText) {
		super(context);
	}

	public void setItems(List<BookItem> items) {
		addWithClear(items);
	}

	public List<BookItem> getItems() {
		return getList();
	}

	public void setSelected(ArrayList<String> selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	public void setOnCheckListener(OnCheckListener listener) {
		checkListener = listener;
	}

	public void setOnDeleteListener(OnDeleteListener listener) {
		deleteListener = listener;
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_cart;
	}

	@Override
	public void onInitView(View view, final int position) {
		final BookItem item = getItem(position);
		// Read once per bind, so a click acts on the state the row had when it was drawn.
		final boolean checked = selected.contains(String.valueOf(position));
		ImageView check = get(view, R.id.cart_item_check);
		check.setImageResource(checked ? R.drawable.alreadychoice : R.drawable.delect);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkListener != null) {
					// For example, tapping the unticked row at position 2 reports (2, true).
					checkListener.onCheckChanged(position, !checked);
				}
			}
		});
		ImageLoader.getInstance().displayImage(item.getPic(), (ImageView) get(view, R.id.cart_item_pic),
				DisplayHelper.getImageOptions(), null);
		((TextView) get(view, R.id.cart_item_name)).setText(item.getName());
		((TextView) get(view, R.id.cart_item_integral)).setText(item.getIntegral() + "积分");
		((TextView) get(view, R.id.cart_item_count)).setText("×" + item.getCount());
		get(view, R.id.cart_item_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit() writes synchronously, so can_delete is already saved when the delete
				// listener runs right after.
				context.getSharedPreferences("UserProfile", Context.MODE_PRIVATE).edit()
						.putString("can_delete", checked ? "yes" : "no").commit();
				if (deleteListener != null) {
					deleteListener.onDelete(item.getId(), position);
				}
			}
		});
	}
}
