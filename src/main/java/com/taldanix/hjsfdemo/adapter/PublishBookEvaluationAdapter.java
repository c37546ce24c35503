/*
 * Shows selectable evaluation labels, one String per row, and styles each row as selected or not
 * according to listPosition. A tap first reports the position and view through Callback, which can
 * pass a new selection to changeSelected. The handler then restyles the label and calls
 * changeSelected again, so notifyDataSetChanged binds the rows again against the current
 * selection.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;

import java.util.List;

public class PublishBookEvaluationAdapter extends BaseAdapter<String> {

    private Activity activity;
    private TextView tv_publish_book_evaluation;
    /**
     * Holds selected positions as strings such as "0" or "2", so each check turns the int position
     * into text before calling contains; null means nothing is selected.
     */
    private List<String> listPosition;
    private Callback callback;


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public PublishBookEvaluationAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Replaces the selection and calls notifyDataSetChanged, so the rows are bound again with the
     * new selection.
     */
    public void changeSelected(List<String> listPosition) {

        this.listPosition = listPosition;

        notifyDataSetChanged();
    }

    @Override
    public int getContentView() {

        return R.layout.item_publish_book_evaluation;
    }

    @Override
    public void onInitView(View view, final int position) {

        tv_publish_book_evaluation = get(view,R.id.tv_publish_book_evaluation);

        List<String> list = getList();

        if (StringUtil.isNotEmpty(list.get(position))) {

            tv_publish_book_evaluation = get(view,R.id.tv_publish_book_evaluation);
            tv_publish_book_evaluation.setText(list.get(position)+"");
        }

        tv_publish_book_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String position1 = position + "";
                if (null != callback) {
                    // The callback runs before the style check, so any selection it sets is the
                    // one used by the check below and by the final changeSelected.
                    callback.callback(position,v);
                }

                if(null != listPosition && listPosition.contains(position1)){

                    tv_publish_book_evaluation.setBackgroundResource(R.mipmap.btn_bgfeedback);
                    tv_publish_book_evaluation.setTextColor(activity.getResources().getColor(R.color.white));
                }else{

                    tv_publish_book_evaluation.setBackgroundResource(R.mipmap.btn_bgfeedback_s);
                    tv_publish_book_evaluation.setTextColor(activity.getResources().getColor(R.color.main_black));
                }

                changeSelected(listPosition);
            }
        });

        String position1 = position + "";
        // For example, with listPosition holding "0" and "2", rows 0 and 2 get the btn_bgfeedback
        // background and white text, and every other row gets btn_bgfeedback_s with main_black
        // text.
        if(null != listPosition && listPosition.contains(position1)){

            tv_publish_book_evaluation.setBackgroundResource(R.mipmap.btn_bgfeedback);
            tv_publish_book_evaluation.setTextColor(activity.getResources().getColor(R.color.white));
        }else{

            tv_publish_book_evaluation.setBackgroundResource(R.mipmap.btn_bgfeedback_s);
            tv_publish_book_evaluation.setTextColor(activity.getResources().getColor(R.color.main_black));
        }

    }

    public interface Callback {

        public void callback(int position, View view);
    }
}
