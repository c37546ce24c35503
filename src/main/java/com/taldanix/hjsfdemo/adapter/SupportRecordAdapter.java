/*
 * Binds each supporter record into an item_support_record row, showing the nickname, donated book
 * count, donated amount and time as given. Each field is written only when its string is
 * non-empty, so an empty or null value leaves that text view as it already was.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.SupportRecordEntity;

import java.util.List;

/*
 * 获取支持用户名单
 * */
public class SupportRecordAdapter extends BaseAdapter<SupportRecordEntity> {

    private Activity activity;

    public SupportRecordAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_support_record;
    }

    @Override
    public void onInitView(View view, int position) {
        // Records are read by position from the adapter's list; a position outside that list makes
        // List.get throw.
        List<SupportRecordEntity> list = getList();

        //昵称
        if (StringUtil.isNotEmpty(list.get(position).getM_nickname())){
            // No formatting is applied: each non-empty entity string is set on its text view
            // exactly as stored.
            TextView name = get(view, R.id.item_tv_support_name);
            name.setText(list.get(position).getM_nickname());
        }

        //捐书数
        if (StringUtil.isNotEmpty(list.get(position).getM_num())) {
            TextView num = get(view, R.id.item_tv_support_num);
            num.setText(list.get(position).getM_num());
        }

        //捐款金额
        if (StringUtil.isNotEmpty(list.get(position).getM_price())) {
            TextView price = get(view, R.id.item_tv_support_price);
            price.setText(list.get(position).getM_price());
        }

        //时间
        if (StringUtil.isNotEmpty(list.get(position).getM_datetime())) {
            TextView datetime = get(view, R.id.item_tv_support_datetime);
            datetime.setText(list.get(position).getM_datetime());
        }
    }

}
