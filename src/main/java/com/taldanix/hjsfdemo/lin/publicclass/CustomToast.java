package com.taldanix.hjsfdemo.lin.publicclass;

import android.content.Context;

import com.taldanix.hjsfdemo.publicclass.ImageToast;

/**
 * 带图标的提示: the app's ImageToast with the icon left of the text (it shows for the long
 * duration).
 */
public class CustomToast {

	public static void show(Context context, String msg, int iconRes, int duration) {
		ImageToast.ShowToastwithImage(context, msg, iconRes, 2);
	}
}
