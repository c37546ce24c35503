/*
 * Holds the option strings and the selected index shared by dropdown lists; subclasses supply only
 * getView, and an item's id is its position.
 */
package com.taldanix.hjsfdemo.lin.custom;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选项列表的适配器：一组文字选项和当前选中的一项。
 */
public abstract class OptionAdapter extends BaseAdapter {

	protected List<String> options = new ArrayList<String>();
	protected int selected = 0;

	/**
	 * Keeps the passed list itself, leaves the index unchecked against its size, and then tells
	 * attached views to redraw.
	 */
	public void setData(List<String> options, int selected) {
		this.options = options;
		this.selected = selected;
		notifyDataSetChanged();
	}

	public List<String> getData() {
		return options;
	}

	public int getSelected() {
		return selected;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
