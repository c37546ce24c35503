/*
 * Binds express-info entities into rows with a logo sized by SetTheScale and a name, reusing the
 * bank-selection row layout.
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
import com.taldanix.hjsfdemo.entity.ExpressInfoEntity;
import com.taldanix.hjsfdemo.util.SetTheScale;

import java.util.List;

public class ExpressInfoAdapter extends BaseAdapter<ExpressInfoEntity> {
    private Activity activity;


    public ExpressInfoAdapter(Activity activity) {
        super(activity);
        this.activity=activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_lv_select_bank;
    }

    @Override
    public void onInitView(View view, int position) {
        List<ExpressInfoEntity> list = getList();
        ImageView imageView1 = get(view, R.id.select_bank_igv_pic);
        SetTheScale sts =new SetTheScale();
        // Scaling runs on every bind, before Glide loads the picture, so the image view is sized
        // by SetTheScale even when m_pic is empty.
        sts.initAddScale(activity,"R",imageView1,4.5f,5.5f);
        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            // m_pic is loaded as a complete address with no prefix, and an empty value leaves the
            // image view as it was.
            Glide.with(activity).load(list.get(position).getM_pic()).into(imageView1);
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {
            TextView title = get(view, R.id.select_bank_tv_bank);
            title.setText(list.get(position).getM_name());
        }
    }
}
