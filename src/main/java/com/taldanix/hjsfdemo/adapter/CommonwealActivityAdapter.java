/*
 * Binds public-welfare activity entities into rows with an image, title and content, plus a fixed
 * "参加活动" label on every row.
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
import com.taldanix.hjsfdemo.entity.CommonwealActivityEntity;

import java.util.List;

public class CommonwealActivityAdapter extends BaseAdapter<CommonwealActivityEntity> {
    private Activity activity;
    public CommonwealActivityAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_activity;
    }

    @Override
    public void onInitView(View view, int position) {
        List<CommonwealActivityEntity> list = getList();
        ImageView imageView = get(view, R.id.item_iv_activity_img);

        TextView cjhd = get(view, R.id.item_tv_cjhd);
        // The label is constant and is written on every bind, whatever the item holds.
        cjhd.setText("参加活动");

        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            // m_pic is treated as a path and appended to a fixed host prefix before Glide loads
            // it, unlike the adapters here that load m_pic as given.
            Glide.with(activity).load("http://www.bookshare.example"+ list.get(position).getM_pic()).into(imageView);
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_title())) {
            TextView title = get(view, R.id.item_tv_activity_title);
            title.setText(list.get(position).getM_title());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_content())) {
            TextView content = get(view, R.id.item_tv_activity_content);
            content.setText(list.get(position).getM_content());
        }
    }
}
