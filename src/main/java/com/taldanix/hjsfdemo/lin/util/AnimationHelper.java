package com.taldanix.hjsfdemo.lin.util;

import android.app.Activity;
import android.view.View;

import com.landalix.publicclass.SetTheScale;

/**
 * Despite the name, sizes a view to a share of the screen, as SetTheScale.initAddScale does:
 * width = screen width / width, height = screen height / height, 0 keeping a dimension ("L": the
 * view sits in a LinearLayout). The screens call it under five names: a banner a third of the
 * screen high, a tab cursor a fifth of the screen wide ...
 */
public class AnimationHelper {

	public void initCursor(Activity activity, String layout, View view, float width, float height) {
		new SetTheScale().initAddScale(activity, layout, view, width, height);
	}

	public void addAnimation(Activity activity, String layout, View view, float width, float height) {
		initCursor(activity, layout, view, width, height);
	}

	public void startMove(Activity activity, String layout, View view, float width, float height) {
		initCursor(activity, layout, view, width, height);
	}

	public void start(Activity activity, String layout, View view, float width, float height) {
		initCursor(activity, layout, view, width, height);
	}

	public void animate(Activity activity, String layout, View view, float width, float height) {
		initCursor(activity, layout, view, width, height);
	}
}
