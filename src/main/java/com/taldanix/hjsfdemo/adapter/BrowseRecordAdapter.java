/*
 * Binds each BrowseRecordEntity of the browsing history to a row showing the book cover, name,
 * author, price and points, writing each field only when it is non-empty.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.BrowseRecordEntity;

import java.util.List;

/**
 * 浏览记录适配器
 *
 */
public class BrowseRecordAdapter extends BaseAdapter<BrowseRecordEntity> {
	private Activity activity;    //上下文

	public BrowseRecordAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public int getContentView() {
		return R.layout.item_browse_record;
	}

	@Override
	public void onInitView(View view, int position) {
		List<BrowseRecordEntity> list = getList();
		ImageView imageView_img = (ImageView) get(view, R.id.iv_book_img);
		// Empty values skip the update, so the view keeps whatever it showed before.
		if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
			Glide.with(activity).load(list.get(position).getM_pic()).into(imageView_img);
		}
        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {
            TextView book_name = (TextView) get(view, R.id.tv_book_name);
            book_name.setText(list.get(position).getM_name());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_author())) {
            TextView author = (TextView) get(view, R.id.tv_book_author);
            author.setText(list.get(position).getM_author());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_price())) {
            TextView currency = (TextView) get(view, R.id.tv_book_price);
            // The price is wrapped in ¥ and 元; for example "25" shows ¥25元.
            currency.setText("¥"+list.get(position).getM_price()+"元");
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_intege())) {
            TextView nickname = (TextView) get(view, R.id.tv_book_intege);
            // Points have any 分 removed and gain a leading plus sign, so "30分" becomes +30积分.
            nickname.setText("+"+list.get(position).getM_intege().replace("分","")+"积分");
        }
	}
}
