/*
 * Binds bank-type entries to rows of item_lv_select_bank, loading each bank's picture with Glide
 * and showing its name.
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
import com.taldanix.hjsfdemo.entity.BankTypeEntity;

import java.util.List;

/*适配银行类型*/
public class BankTypeAdapter extends BaseAdapter<BankTypeEntity> {
    private Activity activity;

    public BankTypeAdapter(Activity activity) {
        super(activity);
        this.activity = activity;

    }

    @Override
    public int getContentView() {
        return R.layout.item_lv_select_bank;
    }

    @Override
    public void onInitView(View view, int position) {
        List<BankTypeEntity> list = getList();
        ImageView imageView = get(view, R.id.select_bank_igv_pic);
        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            Glide.with(activity).load(list.get(position).getM_pic()).into(imageView);
        } else {
            // With no picture URL, a null load is issued, which clears the image view.
            Glide.with(activity).load((String) null).into(imageView);
        }
        // When the name is empty, the text view is left unchanged rather than cleared.
        if (StringUtil.isNotEmpty(list.get(position).getM_bank_name())) {
            TextView title = get(view, R.id.select_bank_tv_bank);
            title.setText(list.get(position).getM_bank_name());
        }
    }
}
