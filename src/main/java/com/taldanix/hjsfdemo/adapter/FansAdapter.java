/*
 * Fills one item_fans row per FansEntity with a Glide avatar, the nickname, a sentence built from
 * the issued count and a follow icon chosen by status. A field whose string is empty is skipped,
 * and its view is left as it was.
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
import com.taldanix.hjsfdemo.entity.FansEntity;

import java.util.List;

public class FansAdapter extends BaseAdapter<FansEntity> {
    private Activity activity;

    public FansAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_fans;
    }

    @Override
    public void onInitView(View view, int position) {
        List<FansEntity> list = getList();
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
            // The issued value is placed between two fixed Chinese fragments, so an issued value
            // of "5" shows that number inside the sentence.
            number.setText("已发布了" + list.get(position).getM_issued() + "本书");
        }

        ImageView img_focusing = get(view, R.id.iv_focusing_user);
        // Only the exact string "1" selects the highlighted icon_attention_s. Any other status,
        // such as "0" or "2", shows the plain icon_attention.
        if (list.get(position).getStatus().equals("1")) {
            img_focusing.setImageResource(R.mipmap.icon_attention_s);
        } else {
            img_focusing.setImageResource(R.mipmap.icon_attention);
        }
    }
}
