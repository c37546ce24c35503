/*
 * Binds MyHouseEntity rows to the item_more_book layout on top of the framework's BaseAdapter. The
 * base class supplies each row view and the backing list, and onInitView fills one row per
 * position with a Glide-loaded picture and a name.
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
import com.taldanix.hjsfdemo.entity.MyHouseEntity;

import java.util.List;

public class FMyHouseAdapter extends BaseAdapter<MyHouseEntity>{
    /**
     * Kept for Glide.with, which ties each image load to this activity's lifecycle.
     */
    private Activity activity;

    public FMyHouseAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_more_book;
    }

    @Override
    public void onInitView(View view, int position) {
        List<MyHouseEntity> list = getList();
        ImageView imageView = get(view, R.id.item_iv_book_world);
        // An empty picture string skips the load, so the view keeps whatever image it already
        // shows.
        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            Glide.with(activity).load(list.get(position).getM_pic()).into(imageView);
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {
            TextView title = get(view, R.id.item_tv_book_friends);
            title.setText(list.get(position).getM_name());
        }
    }
}
