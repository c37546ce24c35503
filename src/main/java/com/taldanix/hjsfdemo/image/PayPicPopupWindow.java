/*
 * Shows a bottom popup built from the alert_dialog_pay layout, holding a text field and three
 * clickable views. All three share the caller's listener, so that listener must tell them apart by
 * view id. The getters expose the field and two of the text views, so the caller can read the
 * entry or change those views.
 */
package com.taldanix.hjsfdemo.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

public class PayPicPopupWindow extends PopupWindow {
	private EditText editText;
	private TextView sure_bt;
	private TextView get_bt;
	private ImageView back_igv;
	private View mMenuView;
	@SuppressLint("ClickableViewAccessibility")
	public PayPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog_pay, null);
		get_bt = (TextView) mMenuView
				.findViewById(R.id.withdraw_verify_tv_get_number);
		back_igv = (ImageView) mMenuView.findViewById(R.id.withdraw_verify_igv_back);
		editText = (EditText) mMenuView.findViewById(R.id.withdraw_verify_et_verify);
		sure_bt = (TextView) mMenuView.findViewById(R.id.withdraw_verify_tv_sure);
		sure_bt.setOnClickListener(itemsOnClick);
		back_igv.setOnClickListener(itemsOnClick);
		get_bt.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focus is needed for the EditText inside the popup to take keyboard input.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// Every touch is consumed. A release above the top of pop_layout dismisses the popup.
		// Example: with pop_layout's top at 600 px, a release at y = 300 dismisses it, and one at
		// y = 800 does not.
		mMenuView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
	/**
	 * Reads the current text on each call, so the result may be empty.
	 */
	public String GetData() {
		String et_str = editText.getText().toString();
		return et_str;
	}
	public EditText edittext(){
		return editText;
		
	}
	public TextView sure_tv() {
		
		return sure_bt;
	}
	public TextView get_number_tv() {
		
		return get_bt;
	}
}
