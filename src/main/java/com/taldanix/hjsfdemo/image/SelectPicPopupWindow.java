package com.taldanix.hjsfdemo.image;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.taldanix.hjsfdemo.R;

/**
 * 选择图片来源: two buttons with the given words (take a photo, pick from the album) and a cancel
 * button. Both choices go to itemsOnClick, which tells them apart by btn_take_photo and
 * btn_pick_photo; cancel closes the window.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick, String takeText, String pickText) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_select_pic, null);
		Button take = (Button) menuView.findViewById(R.id.btn_take_photo);
		take.setText(takeText);
		take.setOnClickListener(itemsOnClick);
		Button pick = (Button) menuView.findViewById(R.id.btn_pick_photo);
		pick.setText(pickText);
		pick.setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(menuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
