/*
 * Replacement for the MultiImageSelector library (not on a registry): the builder the app calls;
 * start() opens MultiImageSelectorActivity for a result carrying "select_result". There is no
 * camera or gallery here, so showCamera and the earlier selection (origin) change nothing.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {

	private int count = 9;

	public static MultiImageSelector create(Context context) {
		return new MultiImageSelector();
	}

	public MultiImageSelector showCamera(boolean show) {
		return this;
	}

	public MultiImageSelector count(int count) {
		this.count = count;
		return this;
	}

	public MultiImageSelector multi() {
		return this;
	}

	public MultiImageSelector origin(ArrayList<String> images) {
		return this;
	}

	public void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
		intent.putExtra("max_select_count", count);
		activity.startActivityForResult(intent, requestCode);
	}
}
