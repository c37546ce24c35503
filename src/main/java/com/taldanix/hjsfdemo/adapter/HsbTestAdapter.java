/*
 * RecyclerView adapter that shows NewBookEntity items in item_new_book_test rows with a cover, a
 * title, the final price and a struck-through original price. onCreateViewHolder wires the click
 * once per holder, and onBindViewHolder stores the row position in the item view's tag. The click
 * handler reads that tag back and passes it to the OnRecyclerItemClickListener.
 */
package com.taldanix.hjsfdemo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsarix.common.util.StringUtil;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.NewBookEntity;

import java.util.ArrayList;
import java.util.List;

public class HsbTestAdapter extends RecyclerView.Adapter<HsbTestAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty ArrayList with the caller's list. The adapter keeps that
     * reference, so getItemCount follows the caller's list size.
     */
    private List<NewBookEntity> models = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;

    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    public HsbTestAdapter(Context context, List<NewBookEntity> models, OnRecyclerItemClickListener onRecyclerItemClickListener) {
        mInflater = LayoutInflater.from(context);
        this.context = context;

        this.models = models;
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    @Override
    public HsbTestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_new_book_test, parent, false);
        view.setBackgroundResource(R.color.white);
        HsbTestAdapter.ViewHolder viewHolder = new HsbTestAdapter.ViewHolder(view);
        // One listener is attached per created view. Because a holder is reused across positions,
        // the position can't be captured here and is read from the tag at click time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerItemClickListener != null) {
                    // The tag is cast to int, which relies on onBindViewHolder having stored an
                    // Integer position before the row can be clicked.
                    onRecyclerItemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HsbTestAdapter.ViewHolder holder, int position) {

        if (StringUtil.isNotEmpty(models.get(position).getM_pic().toString())) {
            Glide.with(context).load(models.get(position).getM_pic().toString()).into(holder.img);
        }
        holder.item_tv.setText(""+models.get(position).getM_name().toString());
        holder.item_price.setText(models.get(position).getM_price_end().toString() + "元");
        // OR-ing STRIKE_THRU_TEXT_FLAG into the existing flags keeps the paint's other flags set
        // while drawing a line through the original price.
        holder.item_price2.getPaint().setFlags(holder.item_price2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.item_price2.setText(models.get(position).getM_price().toString() + "元");

        // The tag is refreshed on every bind so that the click handler's position stays in step
        // when a holder is rebound to another row.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int postion);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView item_tv;
        public TextView  item_price;
        public ImageView img;
        public TextView  item_price2;


        public ViewHolder(View view) {
            super(view);

            item_tv = (TextView) view.findViewById(R.id.item_newbook_tv_title);
            item_price = (TextView) view.findViewById(R.id.item_newbook_price);
            img = (ImageView) view.findViewById(R.id.item_newbook_iv_img);
            item_price2 = (TextView) view.findViewById(R.id.item_newbook_price2);

        }
    }
}
