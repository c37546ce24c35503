/*
 * Binds welfare message rows from RegisteredWelfareEntity, showing content and time, and makes
 * each row's buy-book area open MoreBookActivity.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.activity.MoreBookActivity;
import com.taldanix.hjsfdemo.entity.RegisteredWelfareEntity;

import java.util.List;

public class RegisteredWelfareAdapter extends BaseAdapter<RegisteredWelfareEntity> {

    private Activity activity;

    public RegisteredWelfareAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {

        return R.layout.item_registered_welfare;
    }

    @Override
    public void onInitView(View view, int position) {

        List<RegisteredWelfareEntity> list = getList();

        // Content and time are written only when non-empty; an empty value leaves the TextView as
        // it was.
        if (StringUtil.isNotEmpty(list.get(position).getM_content())) {

            TextView title1 = get(view, R.id.register_welfare_content);
            title1.setText(list.get(position).getM_content() + "");
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_datetime())) {

            TextView title2 = get(view, R.id.register_welfare_datetime);
            title2.setText(list.get(position).getM_datetime() + "");
        }

        RelativeLayout let_buy_book = get(view, R.id.rl_let_buy_book);

        // Every row gets the same listener, which passes no extras and does not read the row's
        // entity, so all rows open MoreBookActivity in the same way.
        let_buy_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, MoreBookActivity.class);
                activity.startActivity(intent);
            }
        });

    }
}
