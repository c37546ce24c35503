package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.OrdersDetailEntity;

import java.util.List;

/**
 * Binds one ordered book into item_order_details: cover, title, author and price line.
 */
public class MyOrderDetailItemAdapter extends BaseAdapter<OrdersDetailEntity.OrdersBookEntity> {

    private Activity activity;
    public MyOrderDetailItemAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_order_details;
    }


    @Override
    public void onInitView(View view, int position) {
        List<OrdersDetailEntity.OrdersBookEntity> list  =getList();

        // Each field is set only when non-empty; otherwise the view keeps whatever it already
        // shows.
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

        // Only price_end gates this line; the points value is appended as is. For example,
        // price_end "12.5" and intege "30" give "¥12.5元+30积分".
        if (StringUtil.isNotEmpty(list.get(position).getM_price_end())) {
            TextView title = (TextView) get(view, R.id.order_iv_total);
            title.setText("¥"+list.get(position).getM_price_end()+"元+"+list.get(position).getM_intege()+"积分");
        }

    }
}
