/*
 * Binds order book entries into item_order_details rows. It always reports a count of one, so only
 * the entry at position 0 is drawn, whatever the list size. Fields are set only when non-empty,
 * and empty ones leave the view as it was.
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
import com.taldanix.hjsfdemo.entity.OrdersEntity;

import java.util.List;

public class MyOrderItemAdapter extends BaseAdapter<OrdersEntity.OrdersBookEntity> {

    private Activity activity;

    public MyOrderItemAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_order_details;
    }

    @Override
    public int getCount() {
        // Position 0 is read with no size check, so the list must hold at least one entry; entries
        // after the first are never shown.
        return 1;
    }

    @Override
    public void onInitView(View view, int position) {
        List<OrdersEntity.OrdersBookEntity> list  =getList();

        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            ImageView iv_book = (ImageView) get(view, R.id.order_iv_book);
            Glide.with(activity).load(list.get(position).getM_pic()).into(iv_book);
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {
            TextView title = (TextView) get(view, R.id.order_iv_bookname);
            title.setText(list.get(position).getM_name());
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_author())) {
            TextView title = (TextView) get(view, R.id.order_iv_name);
            title.setText(list.get(position).getM_author());
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_price_end())) {
            TextView title = (TextView) get(view, R.id.order_iv_total);
            // Example: price "15" with points "10" shows "¥15元+10积分"; the points value is not
            // checked.
            title.setText("¥"+list.get(position).getM_price_end()+"元+"+list.get(position).getM_intege()+"积分");
        }

    }
}
