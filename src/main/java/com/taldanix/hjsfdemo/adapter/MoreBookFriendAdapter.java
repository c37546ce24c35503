/*
 * Binds MoreBookFriendEntity items to the item_more_book layout, the same layout FMyHouseAdapter
 * uses, showing a picture and a nickname in each row.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.publicclass.SetTheScale;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.MoreBookFriendEntity;

import java.util.List;

public class MoreBookFriendAdapter extends BaseAdapter<MoreBookFriendEntity>{

    private Activity activity;

    public MoreBookFriendAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_more_book;
    }

    @Override
    public void onInitView(View view, int position) {
        List<MoreBookFriendEntity> list = getList();
        ImageView imageView1=(ImageView) get(view,R.id.item_iv_book_world);
        // A new SetTheScale is created on each bind, and initAddScale is called on the image view
        // with "R", 4.5f and 5.5f before the picture loads. It runs whether or not the picture
        // string is empty.
        SetTheScale sts = new SetTheScale();
        sts.initAddScale(activity,"R", imageView1,4.5f,5.5f);
        if (StringUtil.isNotEmpty(list.get(position).getPic())) {
            Glide.with(activity).load(list.get(position).getPic()).into(imageView1);
        }
        if(StringUtil.isNotEmpty(list.get(position).getM_nickname())){
            TextView title = get(view, R.id.item_tv_book_friends);
            title.setText(list.get(position).getM_nickname());
        }
    }
}
