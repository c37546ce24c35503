package com.landalix.display;

import android.app.Activity;
import android.view.View;

import com.taldanix.hjsfdemo.R;

/**
 * 公共方法
 */
public class PublicMethod {

	/**
	 * 左上角返回: the header's back area (public_ll_fh) finishes the screen.
	 */
	public static void returnFinishLinear(Activity activity) {
		returnFinishR(activity, R.id.public_ll_fh);
	}

	/**
	 * The view with the given id finishes the screen when tapped.
	 */
	public static void returnFinishR(final Activity activity, int viewId) {
		activity.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}
}
