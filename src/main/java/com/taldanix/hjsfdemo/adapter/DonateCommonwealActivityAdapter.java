/*
 * Binds public-welfare activities into rows for choosing which activity a donation goes to, with a
 * single-selection icon. The chosen row index is held in mSelect and set through changeSelected,
 * which rebinds the rows so only the matching position shows the checked icon. Taps on a row's
 * detail area and on its activity area go, with the row position, to two separate listeners,
 * DonateDetail and SelectDonate. A tap never changes mSelect itself; that happens only through
 * changeSelected or the field's initial value.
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
import com.taldanix.hjsfdemo.entity.CommonwealActivityEntity;

import java.util.List;

public class DonateCommonwealActivityAdapter extends BaseAdapter<CommonwealActivityEntity> {
    private Activity activity;

    public interface DonateDetail{
        void callback(View v,int position);
    }
    private DonateCommonwealActivityAdapter.DonateDetail donateDetail;
    public void setDonateDetail(DonateCommonwealActivityAdapter.DonateDetail donateDetail){
        this.donateDetail = donateDetail;
    }
    public interface SelectDonate{
        void callback(View v,int position);
    }
    private DonateCommonwealActivityAdapter.SelectDonate selectDonate;
    public void setSelectDonate(DonateCommonwealActivityAdapter.SelectDonate selectDonate) {
        this.selectDonate = selectDonate;
    }
    public DonateCommonwealActivityAdapter(Activity activity) {

        super(activity);
        this.activity = activity;
    }
    /**
     * -1 means no row is selected, since no list position is negative.
     */
    private int mSelect = -1;
    /**
     * Rebinds only when the index actually changes, so a repeated call with the same position does
     * no redraw.
     */
    public void changeSelected(int positon) {
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.item_donate_related_activities;
    }

    /**
     * Reassigned on every bind, so it holds the icon of the row bound most recently.
     */
    private ImageView select_donate;
    @Override
    public void onInitView(final View view, final int position) {
        List<CommonwealActivityEntity> list = getList();
        ImageView imageView = get(view, R.id.iv_donate_related_img);

        select_donate = get(view, R.id.iv_select_donate);
        // The icon is set in both branches so a recycled view drops the previous row's checked
        // state.
        if (mSelect == position) {
            select_donate.setImageResource(R.mipmap.img_cancelorder_s);
        } else {
            select_donate.setImageResource(R.mipmap.img_cancelorder);
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            // As in CommonwealActivityAdapter, m_pic is a path appended to a fixed host prefix
            // before loading.
            Glide.with(activity).load("http://www.bookshare.example"+list.get(position).getM_pic()).into(imageView);
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_title())) {
            TextView title = get(view, R.id.tv_donate_related_title);
            title.setText(list.get(position).getM_title());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_content())) {
            TextView content=get(view,R.id.tv_donate_related_con);
            content.setText(list.get(position).getM_content());
        }
        LinearLayout ll__detail=get(view,R.id.ll_donate_detail);
        ll__detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners are optional; while one is null, a tap on its area does nothing.
                if (donateDetail!=null){
                    donateDetail.callback(v,position);
                }
            }
        });
        LinearLayout ll_activity=get(view,R.id.ll_donate_activity);
        ll_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectDonate!=null){
                    selectDonate.callback(v,position);
                }
            }
        });

    }

    /**
     * Compares itemP with mSelect and sets only the icon held in select_donate, not every row's
     * icon; changeSelected is the method that refreshes all rows.
     */
    public void setSelect(int itemP) {
        if (mSelect == itemP) {
            select_donate.setImageResource(R.mipmap.img_cancelorder_s);
        } else {
            select_donate.setImageResource(R.mipmap.img_cancelorder);
        }
    }
}
