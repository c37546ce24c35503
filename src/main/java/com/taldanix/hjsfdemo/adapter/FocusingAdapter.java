/*
 * Renders FocusingEntity rows into the item_focusing layout in the same steps as a fan row: a
 * Glide avatar, the nickname, an issued-book sentence and a status-driven follow icon. Text and
 * image fields are written only when their string is non-empty.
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
import com.taldanix.hjsfdemo.entity.FocusingEntity;

import java.util.List;

public class FocusingAdapter extends BaseAdapter<FocusingEntity> {
    private Activity activity;

    public FocusingAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_focusing;
    }

    @Override
    public void onInitView(View view, int position) {
        List<FocusingEntity> list = getList();
        ImageView imageView_img = get(view, R.id.iv_focusing_img);
        if (StringUtil.isNotEmpty(list.get(position).getM_userpic())) {
            Glide.with(activity).load(list.get(position).getM_userpic()).into(imageView_img);
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_nickname())) {
            TextView name = get(view, R.id.tv_focusing_name);
            name.setText(list.get(position).getM_nickname());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_issued())) {
            TextView number = get(view, R.id.tv_focusing_number);
            // getM_issued is concatenated as a string, so whatever text the entity holds, for
            // example "12", appears unchanged between the fixed fragments.
            number.setText("已发布了" + list.get(position).getM_issued() + "本书");
        }

        ImageView img_focusing = get(view, R.id.iv_focusing_user);
        // The test is string equality against "1". The icon is set in both branches, so a reused
        // row view always gets the icon that matches its current status.
        if (list.get(position).getStatus().equals("1")) {
            img_focusing.setImageResource(R.mipmap.icon_attention_s);
        } else {
            img_focusing.setImageResource(R.mipmap.icon_attention);
        }
    }
}
