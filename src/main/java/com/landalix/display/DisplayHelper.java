package com.landalix.display;

import android.app.Activity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.taldanix.hjsfdemo.R;

/**
 * Per-screen display setup and the image loader's display options. The screens lay themselves
 * out with their own layouts; the setup wires the header's back area (public_ll_fh) to finish the
 * screen, as PublicMethod.returnFinishLinear does, unless the screen sets its own listener later.
 */
public class DisplayHelper {
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/** 自适应分辨率 **/
	public static void init(Activity activity) {
		if (activity.findViewById(R.id.public_ll_fh) != null) {
			PublicMethod.returnFinishLinear(activity);
		}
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
