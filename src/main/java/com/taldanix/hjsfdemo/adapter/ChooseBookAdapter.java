package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;

import java.io.File;

/**
 * Grid of the photos picked for a published book. The "111" entry that PublishBooksActivity keeps
 * at the end is the tile for picking more photos.
 */
public class ChooseBookAdapter extends BaseAdapter<String> {

    private Activity activity;

    public ChooseBookAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_choose_book;
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView imageView = get(view, R.id.iv_choose_book);
        String path = getList().get(position);
        if ("111".equals(path)) {
            imageView.setImageResource(R.drawable.a3_add_img);
            imageView.setContentDescription("添加图片");
        } else {
            Glide.with(activity).load(new File(path)).into(imageView);
            imageView.setContentDescription(null);
        }
    }
}
