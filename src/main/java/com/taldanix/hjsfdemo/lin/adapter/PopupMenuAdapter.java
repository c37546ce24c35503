/*
 * A plain Android list adapter for popup-menu rows over a caller-supplied list of PopupMenuItem.
 * getView inflates lin_item_popup_menu only when no recycled view is offered. It caches the icon
 * and title views in a ViewHolder kept as the row's tag, and rebinds the icon resource and title
 * on every call.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.custom.PopupMenuItem;

import java.util.List;

/**
 * 弹出菜单的行：图标和文字。行的 tag 是 ViewHolder。
 */
public class PopupMenuAdapter extends BaseAdapter {

	public static class ViewHolder {
		public ImageView imgView;
		public TextView titleView;
	}

	private Activity activity;
	private List<PopupMenuItem> items;

	public PopupMenuAdapter(Activity activity, List<PopupMenuItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes whenever items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false applies the XML layout params,
			// while leaving attachment to the list view.
			convertView = LayoutInflater.from(activity).inflate(R.layout.lin_item_popup_menu, parent, false);
			holder = new ViewHolder();
			holder.imgView = (ImageView) convertView.findViewById(R.id.popup_menu_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.popup_menu_title);
			convertView.setTag(holder);
		} else {
			// Every row inflated above gets its holder as tag, so a recycled row always carries
			// one.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imgView.setImageResource(items.get(position).getIconRes());
		holder.titleView.setText(items.get(position).getTitle());
		return convertView;
	}
}
