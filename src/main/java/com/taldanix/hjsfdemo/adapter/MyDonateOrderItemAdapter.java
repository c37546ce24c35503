/*
 * Binds the book list of one donation order for the nested ListView filled by
 * MyDonateOrderAdapter, reusing the detail row layout: cover through Glide, then name and author,
 * each only when non-empty.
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
import com.taldanix.hjsfdemo.entity.DonateOrdersEntity;

import java.util.List;

public class MyDonateOrderItemAdapter extends BaseAdapter<DonateOrdersEntity.OrdersBookEntity> {

    private Activity activity ;

    public MyDonateOrderItemAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_order_donate_details;
    }

    /**
     * Always one row, so only the first book is shown however many the order holds, and onInitView
     * reads position 0.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public void onInitView(View view, int position) {
        // Holds the books handed over through addWithClear by MyDonateOrderAdapter.
        List<DonateOrdersEntity.OrdersBookEntity> list =getList();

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
