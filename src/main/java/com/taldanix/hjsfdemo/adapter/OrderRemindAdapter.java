/*
 * Binds order reminder rows from OrderRemindEntity: content, time, order, book and type text, a
 * book block shown only when a book value exists, and a tap target that opens an order details
 * screen chosen by the row's type. The list is read through getList() while binding and read again
 * inside the click handler. The order id is passed to the chosen activity as the m_order_id extra.
 * A type that matches none of the three known labels shows a toast instead of navigating.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.activity.OrderDetailsActivity;
import com.taldanix.hjsfdemo.activity.OrderDonateDetailsActivity;
import com.taldanix.hjsfdemo.activity.OrderSellDetailsActivity;
import com.taldanix.hjsfdemo.entity.OrderRemindEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.List;

public class OrderRemindAdapter extends BaseAdapter<OrderRemindEntity> {

    private Activity activity;
    /**
     * Refreshed from getList() on every bind and read later by the click listeners, so a tap uses
     * whatever list was current at the last bind, indexed by that row's position.
     */
    private List<OrderRemindEntity> list;

    public OrderRemindAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {

        return R.layout.item_order_reminder;
    }

    @Override
    public void onInitView(View view, final int position) {

        list = getList();

        // Each text field is written only when its value is non-empty; an empty value leaves the
        // TextView as it was.
        if (StringUtil.isNotEmpty(list.get(position).getM_content())) {

            TextView title1 = get(view, R.id.reminder_tv_content);
            title1.setText(list.get(position).getM_content() + "");
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_datetime())) {

            TextView title2 = get(view, R.id.reminder_tv_datetime);
            title2.setText(list.get(position).getM_datetime() + "");
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_order())) {

            TextView title3 = get(view, R.id.reminder_tv_order);
            title3.setText(list.get(position).getM_order() + "");
        }

        if (StringUtil.isNotEmpty(list.get(position).getBook())) {

            TextView title4 = get(view, R.id.reminder_tv_book);
            title4.setText(list.get(position).getBook() + "");
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_type())) {

            TextView title5 = get(view, R.id.reminder_tv_type);
            title5.setText(list.get(position).getM_type() + "");
        }
        // Unlike the text fields above, both branches set the book block's visibility, so it is
        // hidden for every row without a book and shown again for rows that have one.
        if (StringUtil.isEmpty(list.get(position).getBook())) {

            LinearLayout ll_book = get(view, R.id.ll_book);
            ll_book.setVisibility(View.GONE);
        } else {

            LinearLayout ll_book = get(view, R.id.ll_book);
            ll_book.setVisibility(View.VISIBLE);
        }

        RelativeLayout rl_detail = get(view, R.id.rl_detail_order);

        rl_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Calling equals on the literal means a null type falls through to the toast
                // without throwing; each matching label starts a different details activity, all
                // with the same m_order_id extra.
                if ("换购订单".equals(list.get(position).getM_type())){

                    Intent intent = new Intent(activity, OrderDetailsActivity.class);
                    intent.putExtra("m_order_id", list.get(position).getM_id());
                    activity.startActivity(intent);
                } else if ("捐书订单".equals(list.get(position).getM_type())) {

                    Intent intent = new Intent(activity, OrderDonateDetailsActivity.class);
                    intent.putExtra("m_order_id", list.get(position).getM_id());
                    activity.startActivity(intent);
                } else if ("卖书订单".equals(list.get(position).getM_type())) {

                    Intent intent = new Intent(activity, OrderSellDetailsActivity.class);
                    intent.putExtra("m_order_id", list.get(position).getM_id());
                    activity.startActivity(intent);
                } else {

                    ToastText.ShowToastwithImage(activity, "暂无此订单详细消息");
                }
            }
        });
    }
}
