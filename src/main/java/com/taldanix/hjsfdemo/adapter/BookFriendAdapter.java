/*
 * Binds each BookFriendEntity row of a book-friend list, showing the friend's avatar and nickname,
 * a line counting how many books the friend newly published, and up to three book covers taken
 * from the front of the friend's picture list.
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
import com.taldanix.hjsfdemo.entity.BookFriendEntity;

import java.util.List;

/**
 * 书世界——书友适配器
 *
 */
public class BookFriendAdapter extends BaseAdapter<BookFriendEntity> {
    private Activity     activity;    //上下文

    public BookFriendAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_more_book_world;
    }

    @Override
    public void onInitView(View view, final int position) {
        // The list is fetched from the base adapter on each bind and indexed by the row position.
        List<BookFriendEntity> list = getList();
        ImageView tv_userpic = (ImageView) get(view, R.id.iv_book_user_pic);
        // Avatar and nickname are only written when non-empty, so empty values leave whatever the
        // view already shows.
        if (StringUtil.isNotEmpty(list.get(position).getM_userpic())) {
            Glide.with(activity).load(list.get(position).getM_userpic()).into(tv_userpic);
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_nickname())) {
            TextView nickname1 = (TextView) get(view, R.id.item_tv_book_friends);
            nickname1.setText(list.get(position).getM_nickname());
        }
        // The count is the size of the picture list; for example five pictures give 新发布了5本书. A
        // null or empty list clears the line so it does not keep text from an earlier row.
        if (list.get(position).getM_pic() != null && list.get(position).getM_pic().size() != 0) {
            TextView tv_title = (TextView) get(view, R.id.tv_user_title);
            tv_title.setText("新发布了" + list.get(position).getM_pic().size() + "本书");
        } else {
            ((TextView) get(view, R.id.tv_user_title)).setText("");
        }
        ImageView tv_pic = (ImageView) get(view, R.id.iv_book_img1);
        ImageView tv_pic2 = (ImageView) get(view, R.id.iv_book_img2);
        ImageView tv_pic3 = (ImageView) get(view, R.id.iv_book_img3);
        // Each slot checks the list size before get, so a short list does not throw. All three
        // slots fall back to the default book image.
        if (list.get(position).getM_pic() != null && list.get(position).getM_pic().size() > 0 && list.get(position).getM_pic().get(0) != null) {
            Glide.with(activity).load(list.get(position).getM_pic().get(0)).into(tv_pic);
        } else {
            tv_pic.setImageResource(R.mipmap.img_defaultbook);
        }
        if (list.get(position).getM_pic() != null && list.get(position).getM_pic().size() > 1 && list.get(position).getM_pic().get(1) != null) {
            Glide.with(activity).load(list.get(position).getM_pic().get(1)).into(tv_pic2);
        } else {
            tv_pic2.setImageResource(R.mipmap.img_defaultbook);
        }
        if (list.get(position).getM_pic() != null && list.get(position).getM_pic().size() > 2 && list.get(position).getM_pic().get(2) != null) {
            Glide.with(activity).load(list.get(position).getM_pic().get(2)).into(tv_pic3);
        } else {
            tv_pic3.setImageResource(R.mipmap.img_defaultbook);
        }
    }
}
