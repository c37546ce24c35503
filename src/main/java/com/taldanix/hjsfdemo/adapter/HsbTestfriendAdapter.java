/*
 * RecyclerView adapter for BookFriendEntity rows in item_more_book_world_test. Each row shows the
 * friend's avatar and nickname, a sentence counting their pictures and up to three book cover
 * slots. The click listener is attached once per holder and reads the row position from the item
 * view's tag, which onBindViewHolder sets on every bind.
 */
package com.taldanix.hjsfdemo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsarix.common.util.StringUtil;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.BookFriendEntity;

import java.util.ArrayList;
import java.util.List;

public class HsbTestfriendAdapter extends RecyclerView.Adapter<HsbTestfriendAdapter.ViewHolder> {

    /**
     * The constructor overwrites this with its argument, so the adapter keeps a reference to the
     * caller's list.
     */
    private List<BookFriendEntity> models = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;

    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    public HsbTestfriendAdapter(Context context, List<BookFriendEntity> models, OnRecyclerItemClickListener onRecyclerItemClickListener) {
        mInflater = LayoutInflater.from(context);
        this.context = context;

        this.models = models;
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    @Override
    public HsbTestfriendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_more_book_world_test, parent, false);
        view.setBackgroundResource(R.color.grey);
        HsbTestfriendAdapter.ViewHolder viewHolder = new HsbTestfriendAdapter.ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerItemClickListener != null) {
                    onRecyclerItemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HsbTestfriendAdapter.ViewHolder holder, int position) {

        if (StringUtil.isNotEmpty(models.get(position).getM_userpic().toString())) {
            Glide.with(context).load(models.get(position).getM_userpic().toString()).into(holder.img);
        }
        holder.item_tv.setText(""+models.get(position).getM_nickname().toString());
        // The count is the size of the m_pic list, or 0 when the list is null. A friend with three
        // pictures gets 3 in the sentence, and a null list gets 0.
        holder.item_title.setText("新发布了"+(models.get(position).getM_pic()==null?0:models.get(position).getM_pic().size())+"本书");
        // Each of the three slots checks, in order, that the list exists, is long enough for its
        // index and holds a non-null entry there. The && short-circuit keeps size and get from
        // being called on a null list.
        if ( models.get(position).getM_pic()!=null&&models.get(position).getM_pic().size()>0&&models.get(position).getM_pic().get(0)!=null) {
            Glide.with(context).load(models.get(position).getM_pic().get(0)).into(holder.imageView11);
        }
        else {
            // The else branch writes the default cover so that a recycled holder doesn't keep a
            // previous row's picture in this slot.
            holder.imageView11.setImageResource(R.mipmap.img_defaultbook);
        }
        // With a two-element list, slots one and two load through Glide. Slot three fails its
        // size()>2 check below and falls back to img_defaultbook.
        if ( models.get(position).getM_pic()!=null&&models.get(position).getM_pic().size()>1&&models.get(position).getM_pic().get(1)!=null) {
            Glide.with(context).load(models.get(position).getM_pic().get(1)).into(holder.imageView12);
        }
        else {
            holder.imageView12.setImageResource(R.mipmap.img_defaultbook);
        }
        if ( models.get(position).getM_pic()!=null&&models.get(position).getM_pic().size()>2&&models.get(position).getM_pic().get(2)!=null) {
            Glide.with(context).load(models.get(position).getM_pic().get(2)).into(holder.imageView13);
        }
        else {
            holder.imageView13.setImageResource(R.mipmap.img_defaultbook);
        }

        // This tag is the value the click handler casts to int.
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
        public TextView  item_title;
        public ImageView img;
        /**
         * There are three fixed cover slots, so pictures beyond index 2 in m_pic are never shown.
         */
        public ImageView imageView11,imageView12,imageView13;


        public ViewHolder(View view) {
            super(view);

            item_tv = (TextView) view.findViewById(R.id.item_tv_book_friends);
            item_title = (TextView) view.findViewById(R.id.tv_user_title);
            img = (ImageView) view.findViewById(R.id.iv_book_user_pic);
            imageView11 = (ImageView) view.findViewById(R.id.iv_book_img1);
            imageView12 = (ImageView) view.findViewById(R.id.iv_book_img2);
            imageView13 = (ImageView) view.findViewById(R.id.iv_book_img3);

        }
    }
}
