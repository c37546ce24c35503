/*
 * Binds plain strings into text rows where at most one position is highlighted. The highlighted
 * position is tracked in mSelect and moved through changeSelected, which redraws every row only
 * when the choice changes.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;

import java.util.List;

public class EvaluationBookAdapter extends BaseAdapter<String> {
    private Activity activity;
    private TextView item_tv_evaluation_book;
    /**
     * -1 leaves every row unhighlighted until changeSelected is called with a real position.
     */
    private int mSelect = -1;

    public EvaluationBookAdapter(Activity activity) {
        super(activity);
        this.activity = activity;

    }

    public void changeSelected(int positon) {
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.item_evaluation_book;
    }

    @Override
    public void onInitView(View view, int position) {
        item_tv_evaluation_book = get(view, R.id.item_tv_evaluation_book);
        List<String> list = getList();
        // An empty string leaves the text as it was, but the highlight below is still applied to
        // the row.
        if (StringUtil.isNotEmpty(list.get(position))) {
            item_tv_evaluation_book = get(view, R.id.item_tv_evaluation_book);
            item_tv_evaluation_book.setText(list.get(position));
        }
        // The selected row gets the btn_bgfeedback background with white text and the others get
        // btn_bgfeedback_s with main_black text; both branches set both properties, so recycled
        // views are fully reset.
        if (mSelect == position) {
            item_tv_evaluation_book.setBackgroundResource(R.mipmap.btn_bgfeedback);
            item_tv_evaluation_book.setTextColor(activity.getResources().getColor(R.color.white));

        }else {
            item_tv_evaluation_book.setBackgroundResource(R.mipmap.btn_bgfeedback_s);
            item_tv_evaluation_book.setTextColor(activity.getResources().getColor(R.color.main_black));
        }

    }
}
