package com.taldanix.hjsfdemo.wheelview;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * 当滚轮滚动时调用此方法
     * @param wheel the wheel view whose state has changed
     *              当前滚动的滚轮
     * @param oldValue the old value of current item
     *              旧的选中项
     * @param newValue the new value of current item
     *              新的选中项
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
