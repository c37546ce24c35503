package com.landalix.display;

import android.app.Activity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Per-screen display setup and the image loader's display options. The screens lay themselves
 * out with their own layouts, so the setup has nothing to add.
 */
public class DisplayHelper {
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/** 自适应分辨率 **/
	public static void init(Activity activity) {
	}

	public static void fitScreen(Activity activity) {
		init(activity);
	}

	public static void setup(Activity activity) {
		init(activity);
	}

	public static void setupPage(Activity activity) {
		init(activity);
	}

	public static void apply(Activity activity) {
		init(activity);
	}

	public static DisplayImageOptions getImageOptions() {
		return options;
	}

	public static DisplayImageOptions getDisplayOptions() {
		return options;
	}

	public static DisplayImageOptions imageOptions() {
		return options;
	}
}
