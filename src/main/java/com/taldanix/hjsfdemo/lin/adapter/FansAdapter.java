/*
 * Fills each row of a user list from a FanBean and shows its avatar, nickname and love title.
 * getContentView names the row layout, lin_item_fan. Lists come in through setList and addList,
 * which pass them to the base class's addWithClear and addAll.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.melsarix.framework.base.BaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.bean.FanBean;

import java.util.List;

/**
 * 书友列表（关注、粉丝、换过此书的人）：头像、昵称和爱心称号。
 */
public class FansAdapter extends BaseAdapter<FanBean> {

	public FansAdapter(Context context) {
		super(context);
	}

	public void setList(List<FanBean> list) {
		addWithClear(list);
	}

	public void addList(List<FanBean> list) {
		addAll(list);
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_fan;
	}

	@Override
	public void onInitView(View view, int position) {
		FanBean fan = getItem(position);
		// The avatar is loaded asynchronously through the shared Universal Image Loader instance
		// with DisplayHelper's common options. The null listener means there are no load
		// callbacks.
		ImageLoader.getInstance().displayImage(fan.getPic(), (ImageView) get(view, R.id.fan_item_pic),
				DisplayHelper.getImageOptions(), null);
		((TextView) get(view, R.id.fan_item_nickname)).setText(fan.getNickname());
		((TextView) get(view, R.id.fan_item_title)).setText(fan.getLoveTitle());
	}
}
