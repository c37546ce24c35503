/*
 * Binds browse-record entities into selectable list rows showing cover, name, author, price and
 * points, with a radio icon that reflects a multi-selection. The selection lives outside the
 * adapter, as a list of position strings handed in through changeSelected. A row click first
 * reports the position and view to the registered Callback. It then repaints that row's icon from
 * the current list and calls changeSelected, so every row rebinds against the list.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.BrowseRecordEntity;

import java.util.List;

public class BrowseSelectAdapter extends BaseAdapter<BrowseRecordEntity> {
    private Activity activity;

    public interface Callback{
        void callback(int position,View v);
    }
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Selected positions as decimal strings, e.g. row 3 is held as "3"; null means nothing is
     * selected. The caller's list reference is stored as given, so edits the caller makes to it
     * show on the next bind.
     */
    private List<String> listPosition;
    /**
     * Replaces the selection list and redraws every row; the click handler passes the current list
     * back in just to force that redraw.
     */
    public void changeSelected(List<String> listPosition ) {
        this.listPosition=listPosition;
        notifyDataSetChanged();
    }

    public BrowseSelectAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_select_record;
    }

    @Override
    public void onInitView(View view, final int position) {
        List<BrowseRecordEntity> list = getList();
        final ImageView select = get(view, R.id.iv_select_record);
        final LinearLayout  ll_select = get(view, R.id.ll_select_record);

        ImageView imageView_img = get(view, R.id.iv_book_img);
        // Each field is set only when its value is non-empty; otherwise that view is left as it
        // was.
        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            Glide.with(activity).load( list.get(position).getM_pic()).into(imageView_img);
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {
            TextView book_name = get(view, R.id.tv_book_name);
            book_name.setText(list.get(position).getM_name());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_author())) {
            TextView author = get(view, R.id.tv_book_author);
            author.setText(list.get(position).getM_author());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_price())) {
            TextView currency =  get(view, R.id.tv_book_price);
            // A price of "12.5" shows as "¥12.5元".
            currency.setText("¥"+ list.get(position).getM_price()+"元");
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_intege())) {
            TextView nickname =  get(view, R.id.tv_book_intege);
            // Any "分" already in the points value is removed before "积分" is appended, so both
            // "20分" and "20" show as "+20积分".
            nickname.setText("+"+list.get(position).getM_intege().replace("分","")+"积分");
        }

        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Membership is tested with the position's string form because listPosition holds
                // strings, not integers.
                String position1 = "" + position;
                if (callback != null) {
                    // The callback runs before the icon check, so a listener that edits
                    // listPosition is reflected in the icon drawn just below.
                    callback.callback(position,v);
                }
                if (listPosition!=null &&listPosition.contains(position1)) {
                    select.setImageResource(R.mipmap.pic_radiob_s);
                } else {
                    select.setImageResource(R.mipmap.pic_radiob);
                }
                changeSelected( listPosition);
            }
        });
        final String position1 = position + "";
        // On each bind the icon is set in both branches, so a recycled row view does not keep
        // another row's selection state.
        if (listPosition!=null &&listPosition.contains(position1)) {
            select.setImageResource(R.mipmap.pic_radiob_s);
        } else {
            select.setImageResource(R.mipmap.pic_radiob);
        }
    }
}
