/*
 * Binds each order-detail book entry to an item_order_details row: a cover image loaded through
 * Glide, the book name, the author, and a price line joining the final price with a points amount.
 * A row never keeps a cover or text from earlier binding, because empty fields reset their view.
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
import com.taldanix.hjsfdemo.entity.OrdersDetailEntity;

import java.util.List;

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

        // Each field is set only when non-empty; otherwise the view is cleared.
        ImageView iv_book = (ImageView) get(view, R.id.order_iv_book);
        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            Glide.with(activity).load(list.get(position).getM_pic()).into(iv_book);
        } else {
            // The cast picks the load(String) overload for null; a null model makes Glide drop the
            // earlier image from this view.
            Glide.with(activity).load((String) null).into(iv_book);
        }

        TextView bookName = (TextView) get(view, R.id.order_iv_bookname);
        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {
            bookName.setText(list.get(position).getM_name());
        } else {
            bookName.setText("");
        }

        TextView author = (TextView) get(view, R.id.order_iv_name);
        if (StringUtil.isNotEmpty(list.get(position).getM_author())) {
            author.setText(list.get(position).getM_author());
        } else {
            author.setText("");
        }

        TextView total = (TextView) get(view, R.id.order_iv_total);
        // Only the final price is checked for emptiness; the points value is appended as it is.
        // Example: price "12.5" and points "30" give "¥12.5元+30积分".
        if (StringUtil.isNotEmpty(list.get(position).getM_price_end())) {
            total.setText("¥"+list.get(position).getM_price_end()+"元+"+list.get(position).getM_intege()+"积分");
        } else {
            total.setText("");
        }

    }
}
