/*
 * Banner adapter over ImgEntity items using item_banner_fra1. Each page loads its picture into iv1
 * and gets a click handler that opens a screen chosen by the page's position.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.activity.MoreBookActivity;
import com.taldanix.hjsfdemo.activity.PublicWelfareActivity;
import com.taldanix.hjsfdemo.activity.SetUpActivity;
import com.taldanix.hjsfdemo.entity.ImgEntity;

import java.util.List;

public class ImgAdapter extends BaseAdapter<ImgEntity> {
    private Activity activity;


    /**
     * Reassigned on every onInitView call, so it holds only the most recently bound page's image
     * view.
     */
    private ImageView imageView1;

    public ImgAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_banner_fra1;
    }

    @Override
    public void onInitView(View view, int position) {
        List<ImgEntity> list = getList();
        imageView1 = get(view, R.id.iv1);
        // Glide loads only when the picture string is non-empty and the call runs on the main
        // thread, as checked by Glide's Util.isOnMainThread.
        if (StringUtil.isNotEmpty(list.get(position).getPic()) && Util.isOnMainThread()) {
            Glide.with(activity).load(list.get(position).getPic()).into(imageView1);
        }

        imageView1.setOnClickListener(new View.OnClickListener() {
            Intent intent = null;

            @Override
            public void onClick(View v) {
                // Position 0 opens MoreBookActivity, 1 opens PublicWelfareActivity, and 2 opens
                // SetUpActivity with a "head" extra carrying its title text. Any other position
                // makes the click do nothing.
                if(position==0){
                    intent = new Intent(activity, MoreBookActivity.class);
                    activity.startActivity(intent);
                }
                if (1==position){
                    intent = new Intent(activity, PublicWelfareActivity.class);
                    activity.startActivity(intent);

                }else if (2==position){
                    intent = new Intent(activity, SetUpActivity.class);
                    intent.putExtra("head","关于换书吧");
                    activity.startActivity(intent);
                }

            }
        });
    }
}
