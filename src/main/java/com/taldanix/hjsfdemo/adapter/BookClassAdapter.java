/*
 * Lists book classes and marks one row as selected. mSelect starts at 0, so the first row is
 * highlighted until changeSelected moves the selection. Each bind shows the marker view and main
 * colour for the selected row, and hides the marker and uses black text for every other row.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.BookClassEntity;

import java.util.List;

public class BookClassAdapter extends BaseAdapter<BookClassEntity> {
    private Activity activity;
    private int mSelect = 0;
    /**
     * Both fields are overwritten on each bind, so they only ever hold the views of the last row
     * bound.
     */
    private TextView title;
    private View views;


    /**
     * Redraws only when the position actually changes; passing the current selection does nothing.
     */
    public void changeSelected(int positon) {
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }


    public BookClassAdapter(Activity activity) {
        super(activity);
        this.activity = activity;

    }

    @Override
    public int getContentView() {
        return R.layout.item_bookclassify_lv;
    }

    @Override
    public void onInitView(View view, int position) {
        List<BookClassEntity> list = getList();
        title = get(view, R.id.item_bc_data_tv);
        views = get(view, R.id.item_bc_data_v);
        // An empty name leaves the text as it was; only the highlight is updated.
        if (StringUtil.isNotEmpty(list.get(position).getName())) {
            title.setText(list.get(position).getName());
        }

        if (mSelect == position) {
            views.setVisibility(View.VISIBLE);
            title.setTextColor(activity.getResources().getColor(R.color.main_color_tone));
        } else {
            views.setVisibility(View.GONE);
            title.setTextColor(context.getResources().getColor(R.color.black));
        }
    }
}
