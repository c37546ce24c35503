/*
 * Gesture detector contract: consumes MotionEvents, reports scaling state, and forwards gestures
 * to a set listener.
 */
package com.taldanix.hjsfdemo.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector{

	//是否正在缩放
	boolean isScaling();
	//触摸事件
	boolean onTouchEvent(MotionEvent ev);
	
	void setOnGestureListener(OnGestureListener listener);

}
