/*
 * Fills each row of a book list from SelectChangeBookEntity, for display only. onInitView takes
 * the entity at the given position and writes each widget only when its source string is
 * non-empty: two images through Glide, then name, author, price, points, nickname, a rating bar
 * and distance. Price and points get fixed prefixes and suffixes. The adapter sets no click
 * listeners and keeps no state besides the activity.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.SelectChangeBookEntity;

import java.util.List;

public class SelectChangeBookAdapter extends  BaseAdapter<SelectChangeBookEntity>{
    private Activity activity;


    /**
     * The activity is kept only for Glide.with when images load.
     */
    public SelectChangeBookAdapter(Activity ac){
        super(ac);
        this.activity = ac;

    }

    @Override
    public int getContentView() {
        return R.layout.item_more_book_list;
    }

    @Override
    public void onInitView(View v, int position) {
        List<SelectChangeBookEntity> list = getList();
        ImageView imageView_img = get(v,R.id.book_list_iv_img);
        // This second image shows m_official_pic, loaded separately from m_pic.
        ImageView imageView_img2 = get(v,R.id.book_list_iv_book_offical_pic);
        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            Glide.with(activity).load(list.get(position).getM_pic()).into(imageView_img);
        }

        if(StringUtil.isNotEmpty(list.get(position).getM_official_pic())){
            Glide.with(activity).load(list.get(position).getM_official_pic()).into(imageView_img2);
        }


        if(StringUtil.isNotEmpty(list.get(position).getM_name())){
            TextView book_name = get(v,R.id.book_list_iv_book_name);
            book_name.setText(list.get(position).getM_name());
        }


        if(StringUtil.isNotEmpty(list.get(position).getM_author())){
            TextView author = get(v,R.id.book_list_iv_book_author);
            author.setText(list.get(position).getM_author());
        }

        if(StringUtil.isNotEmpty(list.get(position).getM_price_end())){
            TextView price_end = get(v,R.id.book_list_tv_price_end);
            // With m_price_end "12" this shows "¥12元 ", trailing space included.
            price_end.setText("¥"+list.get(position).getM_price_end()+"元 ");
        }


        if(StringUtil.isNotEmpty(list.get(position).getM_intege())){
            TextView intege = get(v,R.id.book_list_tv_intege);
            // Any "分" is removed from the points text before it is wrapped, so "30分" shows as
            // "+30积分".
            intege.setText("+"+list.get(position).getM_intege().replace("分","")+"积分");
        }

        if(StringUtil.isNotEmpty(list.get(position).getM_nickname())){
            TextView nickname = get(v,R.id.book_list_iv_book_nickname);
            nickname.setText(list.get(position).getM_nickname());
        }



        if(StringUtil.isNotEmpty(list.get(position).getM_perfect())){
            RatingBar perfect = get(v,R.id.book_list_iv_book_perfect);
            String num = list.get(position).getM_perfect();
            // m_perfect must parse as an integer, or NumberFormatException is thrown. It sets how
            // many stars the bar draws; the bar starts full (its layout), so that many are filled.
            int per=Integer.parseInt(num);
            perfect.setNumStars(per);
        }

        if(StringUtil.isNotEmpty(list.get(position).getM_distance())){
            TextView nickname = get(v,R.id.book_list_iv_book_distance);
            // The distance string is shown unchanged, with no units added.
            nickname.setText(list.get(position).getM_distance());
        }

    }
}
