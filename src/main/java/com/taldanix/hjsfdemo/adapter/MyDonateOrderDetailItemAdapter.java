/*
 * Binds one book of a donation order's detail list into item_order_donate_details: the cover image
 * is loaded through Glide, then the name and author are set. Each field is written only when its
 * value is non-empty, so an empty value leaves that view as it was. The row count comes from the
 * base class.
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
import com.taldanix.hjsfdemo.entity.DonateOrdersDetailEntity;

import java.util.List;

public class MyDonateOrderDetailItemAdapter extends BaseAdapter<DonateOrdersDetailEntity.OrdersBookEntity> {

    private Activity activity ;


    public MyDonateOrderDetailItemAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_order_donate_details;
    }

    @Override
    public void onInitView(View view, int position) {
        List<DonateOrdersDetailEntity.OrdersBookEntity> list =getList();

        // Glide uses the activity as its context; the load is skipped for an empty picture URL.
        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            ImageView iv_book = get(view,R.id.order_iv_book);
            Glide.with(activity).load(list.get(position).getM_pic()).into(iv_book);
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {
            TextView title =get(view,R.id.order_iv_bookname);
            title.setText(list.get(position).getM_name());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_author())) {
            TextView title =get(view,R.id.order_iv_name);
            title.setText(list.get(position).getM_author());
        }
    }
}
