/*
 * Shows a loading dialog with an icon and a message. One resource id is sorted by its type name: a
 * style becomes the theme (otherwise R.style.loading_dialog), a drawable or mipmap goes on the
 * icon, and an anim is loaded here, started on each show and cleared on dismiss.
 */
package com.taldanix.hjsfdemo.lin.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

/**
 * 加载中对话框：一个图标和一行提示文字。第三个参数可以是图片、动画或对话框样式资源，
 * 按资源类型使用（图片显示在图标上，动画在显示时播放，样式作为对话框主题）。
 */
public class LoadingDialog extends Dialog {

	private ImageView iconView;
	private Animation animation;

	public LoadingDialog(Context context, String message, int resId) {
		super(context, "style".equals(typeOf(context, resId)) ? resId : R.style.loading_dialog);
		setContentView(R.layout.lin_dialog_loading);
		iconView = (ImageView) findViewById(R.id.loading_dialog_image);
		((TextView) findViewById(R.id.loading_dialog_text)).setText(message);
		String type = typeOf(context, resId);
		if ("drawable".equals(type) || "mipmap".equals(type)) {
			iconView.setImageResource(resId);
		} else if ("anim".equals(type)) {
			animation = AnimationUtils.loadAnimation(context, resId);
		}
	}

	/** 资源类型名（drawable、anim、style……），无此资源时为空串 */
	private static String typeOf(Context context, int resId) {
		try {
			return context.getResources().getResourceTypeName(resId);
		} catch (Exception e) {
			// An id that is not a resource, such as 0, makes the lookup throw, so it counts as no
			// type and only the defaults apply.
			return "";
		}
	}

	@Override
	public void show() {
		super.show();
		if (animation != null) {
			iconView.startAnimation(animation);
		}
	}

	@Override
	public void dismiss() {
		iconView.clearAnimation();
		super.dismiss();
	}
}
