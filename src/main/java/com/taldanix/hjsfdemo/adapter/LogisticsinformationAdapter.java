/*
 * Renders tracking steps from a logistics detail's OrdersBookEntity list into
 * item_logisticsinformation rows. Each row has a time, a description and a point marker, joined by
 * connector lines above and below.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.LogisticsinDetailEntity;

import java.util.List;

public class LogisticsinformationAdapter extends BaseAdapter<LogisticsinDetailEntity.OrdersBookEntity> {
    private Activity activity;

    public LogisticsinformationAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_logisticsinformation;
    }

    @Override
    public void onInitView(View view, int position) {
        List<LogisticsinDetailEntity.OrdersBookEntity> list = getList();
        // getTime goes into the view named item_log_tv_address, and getContext goes into
        // item_log_tv_time. The point image switches to img_newest only when the time string is
        // non-empty.
        if (StringUtil.isNotEmpty(list.get(position).getTime())) {
            TextView title = get(view, R.id.item_log_tv_address);
            title.setText(list.get(position).getTime());
          ImageView img= get(view, R.id.item_log_iv_point);
          img.setImageResource(R.mipmap.img_newest);
        }
        if (StringUtil.isNotEmpty(list.get(position).getContext())) {
            TextView title = get(view, R.id.item_log_tv_time);
            title.setText(list.get(position).getContext());
        }
        View view_on = get(view, R.id.item_log_view_on);
        View view_unber = get(view, R.id.item_log_view_under);
        // The top connector is hidden on the first row and the bottom one on the last. With three
        // steps, only the middle row shows both lines, and a single step shows neither.
        if(position==0){
            view_on.setVisibility(View.GONE);
        }else {
            view_on.setVisibility(View.VISIBLE);
        }
        if(position==list.size()-1){
            view_unber.setVisibility(View.GONE);
        }else {
            view_unber.setVisibility(View.VISIBLE);
        }
    }
}
