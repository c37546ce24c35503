/*
 * Shows a list of text options in a focusable, wrap-sized popup. The caller sets an OptionAdapter
 * and a click listener in either order, because the adapter is looked up only when an item is
 * tapped. A tap marks that row selected in the adapter, then calls the caller's listener without a
 * null check, then closes the popup.
 */
package com.taldanix.hjsfdemo.lin.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taldanix.hjsfdemo.R;

/**
 * 下拉筛选框：显示一组选项，点中一项后标记为选中、通知监听并收起。
 */
public class DropdownPopup extends PopupWindow {

	private ListView listView;
	private OptionAdapter adapter;

	public DropdownPopup(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.lin_popup_dropdown, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		listView = (ListView) getContentView().findViewById(R.id.dropdown_list);
		setOutsideTouchable(true);
		// A transparent background drawable, together with outside-touchable, lets a touch outside
		// close the popup.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setAdapter(OptionAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter != null) {
					adapter.setData(adapter.getData(), position);
				}
				listener.onItemClick(parent, view, position, id);
				dismiss();
			}
		});
	}
}
