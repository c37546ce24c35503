/*
 * Acts only when the delete animation ends: it copies the getH() value of the row at the stored
 * position into messageId, sets requestStep to 1 and calls requestAccountInfo.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.animation.Animation;

import com.landalix.display.DisplayItem;

/**
 * 消息中心：删除动画播完后删除该条消息（H 列为消息 id）。
 */
public class DeleteAnimationListener implements Animation.AnimationListener {

	private final MessageActivity activity;
	/**
	 * The position is fixed at construction, so the row read when the animation ends is whatever
	 * item sits at that index at that moment.
	 */
	private final int position;

	public DeleteAnimationListener(MessageActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		DisplayItem item = (DisplayItem) activity.adapter.getItems().get(position);
		activity.messageId = item.getH();
		activity.requestStep = 1;
		activity.requestAccountInfo();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
