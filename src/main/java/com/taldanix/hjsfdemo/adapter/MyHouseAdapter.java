/*
 * Binds house entries into item_my_house rows, showing each entry's picture and name next to a
 * selection indicator. Selection comes from an outside list of row positions written as decimal
 * strings, which changeSelected stores before refreshing the rows. Tapping a row's picture first
 * reports that row to the registered Callback, then redraws its indicator and refreshes the list
 * again.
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
import com.taldanix.hjsfdemo.entity.MyHouseEntity;

import java.util.List;

public class MyHouseAdapter extends BaseAdapter<MyHouseEntity> {

    private Activity activity;
    /**
     * Selected positions as strings such as "3"; null means nothing is selected. The reference
     * given to changeSelected is stored, not a copy.
     */
    private List<String> listPosition;
    public MyHouseAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /*****回调接口******/
    private Callback callback;
    /**
     * Gets the tapped row's position and the clicked picture view; when no callback is set, the
     * tap only updates the indicator.
     */
    public interface Callback{
        void callback(int position, View view);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 改变选中状态
     *
     * @param listPosition
     */
    public void changeSelected(List<String> listPosition){
        //刷新方法
        this.listPosition = listPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getContentView() {
        return R.layout.item_my_house;
    }

    @Override
    public void onInitView(final View view, final int position) {
        List<MyHouseEntity> list  =getList();

        final ImageView select = (ImageView) get(view,R.id.item_iv_select);
        final ImageView imageView = (ImageView) get(view,R.id.item_iv_book_world);
        // Picture and name are set only when non-empty; otherwise the view keeps whatever it
        // already showed.
        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            Glide.with(activity).load(list.get(position).getM_pic()).into(imageView);
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {
            TextView title = (TextView) get(view, R.id.item_tv_book_friends);
            title.setText(list.get(position).getM_name());
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are matched as strings, so row 3 is selected only if the list holds
                // "3".
                String position1 = "" + position;
                // Runs before the check below, so any change the callback makes to the stored list
                // already shows in this row's indicator.
                if (callback != null)
                    callback.callback(position,v);
                if (listPosition != null && listPosition.contains(position1)) {
                    select.setImageResource(R.mipmap.pic_radiob_s);
                } else {
                    select.setImageResource(R.mipmap.pic_radiob);
                }
                // Re-applies the same list, which refreshes every row, not just the tapped one.
                changeSelected(listPosition);
            }
        });
        String position1 = ""+position;
        if (listPosition != null && listPosition.contains(position1)) {
            select.setImageResource(R.mipmap.pic_radiob_s);
        } else {
            select.setImageResource(R.mipmap.pic_radiob);
        }
    }
}
