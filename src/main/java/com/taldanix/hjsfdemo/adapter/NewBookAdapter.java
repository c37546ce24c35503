/*
 * Binds a new-book row: the cover view is sized through SetTheScale and loaded with Glide, then
 * the title, sale price and struck-through original price are set, each value only when non-empty.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.publicclass.SetTheScale;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.NewBookEntity;

import java.util.List;

public class NewBookAdapter extends BaseAdapter<NewBookEntity> {
	private SetTheScale sts = new SetTheScale();
	private Activity activity;

	public NewBookAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public int getContentView() {
		return R.layout.item_new_book;
	}

	@Override
	public void onInitView(View convertView, int position) {
		List<NewBookEntity> list = getList();
		ImageView imageView = get(convertView, R.id.item_newbook_iv_img);
		// Sizing runs before the empty check, so the view is scaled even when no picture is
		// loaded.
		sts.initAddScale(activity,"L", imageView, 4.5f, 0);
		// With an empty picture the view keeps any image a recycled row showed.
		if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
			Glide.with(activity).load(list.get(position).getM_pic()).into(imageView);
		}
		if (StringUtil.isNotEmpty(list.get(position).getM_name())) {
			TextView title = get(convertView,R.id.item_newbook_tv_title);
			title.setText(list.get(position).getM_name());
		}
		if (StringUtil.isNotEmpty(list.get(position).getM_price_end())) {
			TextView title = get(convertView,R.id.item_newbook_price);
			// For example, a price of 25 shows as 25元.
			title.setText(list.get(position).getM_price_end()+"元");
		}
		if (StringUtil.isNotEmpty(list.get(position).getM_price())) {
			TextView title = get(convertView,R.id.item_newbook_price2);
			// Strike-through is added to the paint's existing flags, keeping the others.
			title.getPaint().setFlags(title.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
			title.setText(list.get(position).getM_price()+"元");
		}
	}
}
