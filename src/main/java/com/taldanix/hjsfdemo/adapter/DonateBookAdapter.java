/*
 * Binds donated-book entities into rows showing cover, name, author, love points and status. The
 * love points are written into the view that the shared book row layout names as its price field.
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
import com.taldanix.hjsfdemo.entity.DonateBookEntity;

import java.util.List;

public class DonateBookAdapter extends BaseAdapter<DonateBookEntity> {

    private Activity activity;


    public DonateBookAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_book;
    }

    @Override
    public void onInitView(View view, int position) {
        List<DonateBookEntity> list = getList();
        ImageView imageView_img = get(view, R.id.iv_book_img);
        // m_pic is passed to Glide as a complete address, with no prefix added.
        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            Glide.with(activity).load(list.get(position).getM_pic()).into(imageView_img);
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {
            TextView book_name = get(view, R.id.tv_book_name);
            book_name.setText(list.get(position).getM_name());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_author())) {
            TextView author = get(view, R.id.tv_book_author);
            author.setText(list.get(position).getM_author());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_love())) {
            TextView currency =  get(view, R.id.tv_book_price);
            // A love value of "5" shows as "爱心点：+5".
            currency.setText("爱心点："+ "+"+list.get(position).getM_love());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_status())) {
            TextView nickname =  get(view, R.id.tv_book_status);
            // The status string is shown exactly as received, without formatting.
            nickname.setText(list.get(position).getM_status());
        }
    }
}
