/*
 * Binds the personal published-books list in the same way as the all-books list, using its own
 * layout and view ids: scale the image view, then load the cover and set the name from a
 * PersonalPublichBooksEntity.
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
import com.taldanix.hjsfdemo.entity.PersonalPublichBooksEntity;
import com.taldanix.hjsfdemo.util.SetTheScale;

import java.util.List;

public class PersonalPublichBooksAdapter extends BaseAdapter<PersonalPublichBooksEntity> {

    private Activity activity;


    public PersonalPublichBooksAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {

        return R.layout.item_personal_publish;
    }

    @Override
    public void onInitView(View view, int position) {

        List<PersonalPublichBooksEntity> list = getList();
        ImageView imageView2 = get(view, R.id.item_iv_publish_book);
        SetTheScale sts = new SetTheScale();
        // Scaling runs on every bind and before the Glide load, whatever the picture value.
        sts.initAddScale(activity, "R1", imageView2, 0, 5.5f);

        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            Glide.with(activity).load(list.get(position).getM_pic()).into(imageView2);
        }

        // An empty name leaves the TextView untouched rather than clearing it.
        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {

            TextView title2 = get(view, R.id.item_tv_publish_name);
            title2.setText(list.get(position).getM_name());
        }
    }
}
