/*
 * Fills the shared item_order_details layout from the book entries of a ShareCommentEntity,
 * setting cover, name, author and a combined price line for the entry at each position. Every
 * field has an else branch, so a row never shows text or an image left from earlier binding.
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
import com.taldanix.hjsfdemo.entity.ShareCommentEntity;

import java.util.List;

public class MyOrderEvaluationBookAdapter extends BaseAdapter<ShareCommentEntity.OrdersBookEntity> {

    private Activity activity;
    public MyOrderEvaluationBookAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_order_details;
    }

    @Override
    public void onInitView(View view, int position) {
        List<ShareCommentEntity.OrdersBookEntity> list  =getList();

        // Empty fields clear the view's existing content.
        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            // Both branches look up the same view id; only what is loaded into it differs.
            ImageView iv_book = (ImageView) get(view, R.id.order_iv_book);
            Glide.with(activity).load(list.get(position).getM_pic()).into(iv_book);
        } else {
            ImageView iv_book = (ImageView) get(view, R.id.order_iv_book);
            // Casting null selects the load(String) overload; Glide then clears the cover instead
            // of keeping an earlier image.
            Glide.with(activity).load((String) null).into(iv_book);
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {
            TextView title = (TextView) get(view, R.id.order_iv_bookname);
            title.setText(list.get(position).getM_name());
        } else {
            ((TextView) get(view, R.id.order_iv_bookname)).setText("");
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_author())) {
            TextView title = (TextView) get(view, R.id.order_iv_name);
            title.setText(list.get(position).getM_author());
        } else {
            ((TextView) get(view, R.id.order_iv_name)).setText("");
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_price_end())) {
            TextView title = (TextView) get(view, R.id.order_iv_total);
            // Points are not checked, only the final price. Example: price "8" with points "20"
            // shows "¥8元+20积分".
            title.setText("¥"+list.get(position).getM_price_end()+"元+"+list.get(position).getM_intege()+"积分");
        } else {
            ((TextView) get(view, R.id.order_iv_total)).setText("");
        }

    }
}
