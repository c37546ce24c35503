/*
 * Binds one entry of the nested condition list shown inside a book detail row: a condition label
 * from the adapter's own data, the value at the same index in numList, and an icon marking the
 * entry whose index equals pChoose.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;

import java.util.List;

public class BookOldAndNewAdapter extends BaseAdapter<String> {

	private int   numPosition;
	private Activity activity;
	private TextView title;
	private View     views;
	private SharedPreferences sp;
	private List<String> numList;
	private String pChoose;

	/**
	 * numList must have at least as many entries as the adapter's data, since onInitView reads it
	 * at the same position.
	 */
	public BookOldAndNewAdapter(Activity activity,int numPosition, List<String> numList,String pChoose) {
		super(activity);
		sp = activity.getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
		this.activity = activity;
		this.numList = numList;
		this.pChoose = pChoose;
		this.numPosition = numPosition;
	}

	@Override
	public int getContentView() {
		return R.layout.item_book_detail_type;
	}

	@Override
	public void onInitView(View view, int position) {
		List<String> listData = getList();
		String positionStr = position + "";
		if (StringUtil.isNotEmpty(listData.get(position))) {
			title = (TextView) get(view, R.id.item_item_book_name);
			title.setText(listData.get(position));
		}
		if(StringUtil.isNotEmpty(numList.get(position))){
			title = (TextView) get(view, R.id.item_item_book_number);
			title.setText(numList.get(position));
		}
		ImageView iv_choost = (ImageView) get(view, R.id.item_item_book_choose);
		// pChoose is compared as a decimal string, so "1" marks the second entry as selected and
		// every other entry gets the unselected icon.
		if (positionStr.equals(pChoose)) {
			iv_choost.setImageResource(R.mipmap.img_cancelorder_s);
		}else{
			iv_choost.setImageResource(R.mipmap.img_cancelorder);
		}
	}
}
