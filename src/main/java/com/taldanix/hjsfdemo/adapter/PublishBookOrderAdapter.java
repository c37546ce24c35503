/*
 * Binds book-order rows in the same item_book layout as the published-book list, from
 * PublishBookOrderEntity; the price here comes from getM_price_end.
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
import com.taldanix.hjsfdemo.entity.PublishBookOrderEntity;

import java.util.List;

public class PublishBookOrderAdapter extends BaseAdapter<PublishBookOrderEntity> {

    private Activity activity;

    public PublishBookOrderAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {

        return R.layout.item_book;
    }

    @Override
    public void onInitView(View view, int position) {

        List<PublishBookOrderEntity> list = getList();
        ImageView imageView_img = get(view, R.id.iv_book_img);

        // No Glide request is made when the URL is empty, so the image view keeps its current
        // content.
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

        if (StringUtil.isNotEmpty(list.get(position).getM_price_end())) {

            TextView currency = get(view, R.id.tv_book_price);
            // Uses the end price, framed by a currency sign and a unit suffix, so 20 becomes ¥20元.
            currency.setText("¥" + list.get(position).getM_price_end()+"元");
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_intege())) {

            TextView nickname = get(view, R.id.tv_book_intege);
            // All 分 characters are removed before the plus sign and the 积分 suffix are added, so 3分
            // gives +3积分.
            nickname.setText("+"+list.get(position).getM_intege().replace("分","")+"积分");
        }

        // The status is copied into its TextView unchanged when present; an empty status leaves
        // the old text.
        if (StringUtil.isNotEmpty(list.get(position).getM_status())) {

            TextView nickname = get(view, R.id.tv_book_status);
            nickname.setText(list.get(position).getM_status()+"");
        }
    }
}
