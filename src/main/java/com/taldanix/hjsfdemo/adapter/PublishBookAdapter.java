/*
 * Binds published-book rows in the shared item_book layout from PublishBookEntity: a cover loaded
 * through Glide plus name, author, price, points and status text, each set only when its value is
 * non-empty.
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
import com.taldanix.hjsfdemo.entity.PublishBookEntity;

import java.util.List;

public class PublishBookAdapter extends BaseAdapter<PublishBookEntity> {

    private Activity activity;

    public PublishBookAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {

        return R.layout.item_book;
    }

    @Override
    public void onInitView(View view, int position) {

        List<PublishBookEntity> list = getList();
        // The cover is loaded only for a non-empty URL; otherwise the image view is not touched.
        ImageView imageView_img = get(view, R.id.iv_book_img);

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

        if (StringUtil.isNotEmpty(list.get(position).getM_price())) {

            TextView currency = get(view, R.id.tv_book_price);
            // The price is framed by a currency sign and a unit suffix, so 12.5 becomes ¥12.5元.
            currency.setText("¥" + list.get(position).getM_price()+"元");
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_intege())) {

            TextView nickname = get(view, R.id.tv_book_intege);
            // Every 分 character is stripped from the points value before it is wrapped in a plus
            // sign and the 积分 suffix, so 5分 becomes +5积分, and a bare 5 gives the same result.
            nickname.setText("+"+list.get(position).getM_intege().replace("分","")+"积分");
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_status())) {

            TextView nickname = get(view, R.id.tv_book_status);
            nickname.setText(list.get(position).getM_status()+"");
        }
    }
}
