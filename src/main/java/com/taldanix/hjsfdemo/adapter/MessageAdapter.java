/*
 * Fills item_message rows from MessageEntity objects with an icon loaded by Glide plus title,
 * content and date-time text. Each of the four fields is written only when its string is
 * non-empty, and an empty one leaves the view's current content.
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
import com.taldanix.hjsfdemo.entity.MessageEntity;

import java.util.List;

public class MessageAdapter extends BaseAdapter<MessageEntity> {
    /**
     * Kept for Glide.with so that icon loads follow this activity's lifecycle.
     */
    private Activity activity;

    public MessageAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_message;
    }

    @Override
    public void onInitView(View view, int position) {
        List<MessageEntity> list = getList();
        ImageView imageView_img=get(view, R.id.fra2_iv_image);
        // When the icon string is empty, no Glide request is made for this row's image view.
        if (StringUtil.isNotEmpty(list.get(position).getM_icon())) {
            Glide.with(activity).load(list.get(position).getM_icon()).into(imageView_img);
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_title())) {
            TextView name=get(view,R.id.fra2_tv_title);
            name.setText(list.get(position).getM_title());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_content())) {
            TextView con=get(view,R.id.fra2_tv_con);
            con.setText(list.get(position).getM_content());
        }
        // The date-time string is shown as received, with no parsing or formatting.
        if (StringUtil.isNotEmpty(list.get(position).getM_datetime())) {
            TextView time=get(view,R.id.fra2_tv_datetime);
            time.setText(list.get(position).getM_datetime());
        }

    }
}
