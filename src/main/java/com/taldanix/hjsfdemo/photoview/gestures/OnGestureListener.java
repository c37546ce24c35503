/*
 * Receiver for detected gestures: drag deltas, a post-release fling's start point and velocities,
 * and a scale factor about a focus point.
 */
package com.taldanix.hjsfdemo.photoview.gestures;

/*
 * 接口
 * 1、对于缩放量的
 * 2、对移动
 * 3、对于触摸后产生的滑动，即是手指松开后产生的对图片的惯性滑动
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
