package com.taldanix.hjsfdemo.lin.publicclass;

import android.content.Context;

import com.taldanix.hjsfdemo.publicclass.ToastText;

/**
 * 提示: the app's toast (ToastText, layout my_toast3).
 */
public class ToastUtil {

	public static void show(Context context, String msg) {
		ToastText.ShowToastwithImage(context, msg);
	}
}
