/*
 * Forwards to ToastUtil.show, so both names show the same toast.
 */
package com.lin;

import android.content.Context;

import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

/**
 * The com.lin name of lin.publicclass.ToastUtil.
 */
public class ToastHelper {

	public static void show(Context context, String msg) {
		ToastUtil.show(context, msg);
	}
}
