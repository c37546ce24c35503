package com.melsarix.framework.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a List<T>. Each row is inflated from getContentView() and filled by
 * onInitView(view, position); subclasses only say which layout and how to fill it.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
	protected Context context;
	private List<T> list = new ArrayList<T>();

	public BaseAdapter(Context context) {
		this.context = context;
	}

	/** 列表项布局 **/
	public abstract int getContentView();

	/** 填充列表项 **/
	public abstract void onInitView(View view, int position);

	public List<T> getList() {
		return list;
	}

	/** 清空后添加 **/
	public void addWithClear(List<T> data) {
		list.clear();
		addAll(data);
	}

	/** 追加 **/
	public void addAll(List<T> data) {
		if (data != null) {
			list.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getContentView(), parent, false);
		}
		onInitView(convertView, position);
		return convertView;
	}

	/** 列表项中的控件 **/
	@SuppressWarnings("unchecked")
	public <V extends View> V get(View view, int id) {
		return (V) view.findViewById(id);
	}

	public int getColor(int resId) {
		return context.getResources().getColor(resId);
	}
}
