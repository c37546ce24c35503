/*
 * Binds one book entry of a checkout group: cover image, title, author, quantity, condition and a
 * line combining the final price with the points. For each of the first five, an empty field
 * clears the image or text instead of skipping it, so a recycled row does not keep the previous
 * book's values. The price line is set only when a price is present.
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
import com.taldanix.hjsfdemo.entity.BookEntity;

import java.util.List;

/**
 *
 *  结算列表中的书籍item
 *
 */
public class SettlementListItemAdapter  extends BaseAdapter<BookEntity> {

    private Activity activity;
    private SettlementListItemAdapter adapterItem;

    public SettlementListItemAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    @Override
    public int getContentView() {
        return R.layout.item_settlement_item;
    }

    @Override
    public void onInitView(View view, int position) {
        List<BookEntity> list = getList();
        // 加载书籍图片
        if(StringUtil.isNotEmpty(list.get(position).getM_pic())){
            ImageView iv_book = get(view,R.id.item_set_iv_book);
            Glide.with(activity)
                    .load(list.get(position).getM_pic())
                    .into(iv_book);
        } else {
            ImageView iv_book = get(view,R.id.item_set_iv_book);
            iv_book.setImageDrawable(null);
        }
        // 加载书籍的名称
        if(StringUtil.isNotEmpty(list.get(position).getM_name())){
            TextView title = get(view,R.id.item_set_iv_bookname);
            title.setText(list.get(position).getM_name());
        } else {
            TextView title = get(view,R.id.item_set_iv_bookname);
            title.setText("");
        }
        // 加载书籍的作者
        if(StringUtil.isNotEmpty(list.get(position).getM_author())){
            TextView title = get(view,R.id.item_set_iv_name);
            title.setText(list.get(position).getM_author());
        } else {
            TextView title = get(view,R.id.item_set_iv_name);
            title.setText("");
        }
        // 书籍的数量
        if(StringUtil.isNotEmpty(list.get(position).getM_count())){
            TextView title = get(view,R.id.item_set_iv_number);
            // Quantity gets an "x" prefix, so "3" reads "x3".
            title.setText("x"+list.get(position).getM_count());
        } else {
            TextView title = get(view,R.id.item_set_iv_number);
            title.setText("");
        }
        // 加载书籍的新旧程度
        if(StringUtil.isNotEmpty(list.get(position).getM_new())){
            TextView title = get(view,R.id.item_set_iv_xjcd);
            title.setText(list.get(position).getM_new());
        } else {
            TextView title = get(view,R.id.item_set_iv_xjcd);
            title.setText("");
        }

        // 加载书籍的价格
        if(StringUtil.isNotEmpty(list.get(position).getM_price_end())){
            TextView title = get(view,R.id.item_set_iv_value);
            // The points string has its "分" suffix removed and "积分" appended: price "12.5" and
            // points "5分" read "¥12.5元+5积分". Without a price, a reused view keeps whatever text it
            // had.
            title.setText("¥"+list.get(position).getM_price_end()+"元"+"+"+list.get(position).getM_intege().replace("分","")+"积分");
        }
    }

}
