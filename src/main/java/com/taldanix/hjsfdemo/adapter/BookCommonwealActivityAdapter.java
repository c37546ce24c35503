/*
 * Binds public-welfare activity entries to rows of item_book_commonweal_activity, filling the
 * image, title, content, time added and read count for each position. Each field is written only
 * when its value is non-empty. Otherwise the view keeps whatever it held before.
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
import com.taldanix.hjsfdemo.entity.BookCommonwealActivityEntity;

import java.util.List;

public class BookCommonwealActivityAdapter extends BaseAdapter<BookCommonwealActivityEntity> {

    private Activity activity;

    public BookCommonwealActivityAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_book_commonweal_activity;
    }

    @Override
    public void onInitView(View view, int position) {
        List<BookCommonwealActivityEntity> list = getList();
        ImageView activity_img = get(view, R.id.iv_item_book_activity_img);
        // With an empty image path, no load is started, so the image view is neither cleared nor
        // replaced.
        if (StringUtil.isNotEmpty(list.get(position).getM_first_img())){
            // The stored path is joined directly to the fixed site address with no separator
            // added, so a value like "/a.jpg" must already carry its own leading slash.
            Glide.with(activity).load("http://www.books.example"+list.get(position).getM_first_img()).into(activity_img);
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_title())){
            TextView title = get(view,R.id.tv_item_book_activity_title);
            title.setText(list.get(position).getM_title());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_first_content())){
            TextView content = get(view,R.id.tv_item_book_activity_content);
            content.setText(list.get(position).getM_first_content());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_addtime())){
            TextView addtime = get(view,R.id.tv_item_book_activity_addtime);
            addtime.setText(list.get(position).getM_addtime());
        }
        // The read count is shown as the string it arrives as, without any number formatting.
        if (StringUtil.isNotEmpty(list.get(position).getM_read())){
            TextView read = get(view,R.id.tv_item_book_activity_read);
            read.setText(list.get(position).getM_read());
        }
    }
}
