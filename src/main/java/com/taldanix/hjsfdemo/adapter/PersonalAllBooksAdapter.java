/*
 * Binds the personal all-books list: each row's image view is sized through SetTheScale, then the
 * cover is loaded with Glide and the book name is set when those values are non-empty.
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
import com.taldanix.hjsfdemo.entity.PersonalAllBooksEntity;
import com.taldanix.hjsfdemo.util.SetTheScale;

import java.util.List;

public class PersonalAllBooksAdapter extends BaseAdapter<PersonalAllBooksEntity> {

    private Activity activity;

    public PersonalAllBooksAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {

        return R.layout.item_personal_all;
    }

    @Override
    public void onInitView(View view, int position) {

        List<PersonalAllBooksEntity> list = getList();
        ImageView imageView1 = get(view, R.id.item_iv_all_book_img);
        // A new SetTheScale is built and applied on every bind, before the cover loads, so the
        // image view is sized even for rows without a picture.
        SetTheScale sts = new SetTheScale();
        sts.initAddScale(activity, "R1", imageView1, 0, 5.5f);

        // An empty picture URL skips Glide entirely and leaves the view's current content.
        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            Glide.with(activity).load(list.get(position).getM_pic()).into(imageView1);
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {

            TextView title1 = get(view, R.id.item_tv_all_book);
            title1.setText(list.get(position).getM_name());
        }
    }
}
