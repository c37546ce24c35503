package com.landalix.util;

import android.content.Context;

import com.landalix.publicclass.SetTheScale;

/**
 * Screen size in pixels (width, height) and the display density as a whole number.
 */
public class ScreenUtils {

	public static double[] getScreenSize(Context context) {
		return SetTheScale.getScreenWandH(context);
	}

	public static int getScale(Context context) {
		return Math.round(context.getResources().getDisplayMetrics().density);
	}
}
