/*
 * Binds nearby-user rows from PeopleNearbyEntity: an avatar loaded through Glide, the nickname, an
 * icon toggled by account length, a published-book count and a distance text.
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
import com.taldanix.hjsfdemo.entity.PeopleNearbyEntity;

import java.util.List;

public class PeopleNearbyAdapter extends BaseAdapter<PeopleNearbyEntity> {

    private Activity activity;

    public PeopleNearbyAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {

        return R.layout.item_nearby;
    }

    @Override
    public void onInitView(View view, int position) {

        List<PeopleNearbyEntity> list = getList();

        ImageView imageView_img = get(view, R.id.iv_nearby_img);
        ImageView icon = get(view, R.id.iv_nearby_icon);
        // The icon starts hidden on each bind and is made visible below only when the account
        // check passes.
        icon.setVisibility(View.GONE);

        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            Glide.with(activity).load(list.get(position).getM_pic()).into(imageView_img);
        } else {
            // With no picture, Glide still gets a request with a null model, so the image view is
            // cleared instead of keeping a picture from an earlier row.
            Glide.with(activity).load((String) null).into(imageView_img);
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_nickname())) {

            TextView name = get(view,R.id.tv_nearby_name);
            name.setText(list.get(position).getM_nickname());
        } else {

            TextView name = get(view,R.id.tv_nearby_name);
            name.setText("");
        }

        // Only an account of exactly seven characters shows the icon: a 7-character account shows
        // it, while 6 or 8 characters hide it.
        if (StringUtil.isNotEmpty(list.get(position).getM_account())&& list.get(position).getM_account().length()==7) {

            icon.setVisibility(View.VISIBLE);
        } else {

            icon.setVisibility(View.GONE);
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_issued())) {

            TextView number = get(view,R.id.iv_issued_number);
            // The count is wrapped in fixed prefix and suffix text, so a value of 3 becomes the
            // prefix, then 3, then the suffix.
            number.setText("已发布了"+list.get(position).getM_issued()+"本书");
        }

        if (StringUtil.isNotEmpty(list.get(position).getMeter())) {

            TextView number = get(view,R.id.tv_distance_number);
            number.setText(list.get(position).getMeter()+"");
        }
    }
}
