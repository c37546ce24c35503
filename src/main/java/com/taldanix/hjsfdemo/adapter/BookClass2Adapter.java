/*
 * Binds BookClass2Entity items to grid cells of item_bookfriend_gv. Each bind rescales the cell's
 * image through SetTheScale, loads the picture with Glide and sets the name.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.publicclass.SetTheScale;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.BookClass2Entity;

import java.util.List;

public class BookClass2Adapter extends BaseAdapter<BookClass2Entity> {
    private Activity activity;

    public BookClass2Adapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_bookfriend_gv;
    }

    @Override
    public void onInitView(View view, int position) {

        List<BookClass2Entity> list = getList();
        final ImageView imageView = get(view, R.id.item_book_friend_igv_pic);
        // The image view's scale is set again on every bind, before the picture is loaded.
        SetTheScale sts = new SetTheScale();
        sts.initAddScale(activity, "L", imageView, (float) 4.5, (float) 5.5);
        // With an empty picture URL a null load is issued, which cancels any earlier request
        // and clears the view.
        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            Glide.with(activity).load(list.get(position).getM_pic()).into(imageView);
        } else {
            Glide.with(activity).load((String) null).into(imageView);
        }
        // An empty name leaves the text view unchanged rather than clearing it.
        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {
            TextView title = get(view, R.id.item_book_friend_tv_name);
            title.setText(list.get(position).getM_name());
        }

    }
}
