/*
 * Renders each option as a text row, reusing recycled views, with one fixed color for the selected
 * position and another for the rest.
 */
package com.taldanix.hjsfdemo.lin.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

/**
 * 文字选项列表，选中的一项用主题色显示。
 */
public class OptionListAdapter extends OptionAdapter {

	private Context context;

	public OptionListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lin_item_option, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.option_item_text);
		text.setText(options.get(position));
		// The color is set on every bind because a recycled row may still carry the highlight from
		// another position.
		text.setTextColor(position == selected ? Color.parseColor("#2ACB63") : Color.parseColor("#333333"));
		return convertView;
	}
}
