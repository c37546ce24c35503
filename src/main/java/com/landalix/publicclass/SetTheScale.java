/*
 * Sizes views relative to the current display: each scaling method reads the display's width and
 * height in pixels, divides them by the caller's divisors, and writes the results back into the
 * view's existing layout params. The view must already have LinearLayout or RelativeLayout params,
 * chosen by the layout code "L" or "R1". getScreenWandH is a static helper that returns the same
 * width-and-height pair without an Activity.
 */
package com.landalix.publicclass;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 
* @ClassName: SetTheScale 
* @Description: 页面控件适配类
 */
public class SetTheScale {

	/**
	 * Returns {width, height} of the default display in pixels, as doubles so callers can divide
	 * without integer truncation.
	 */
	public static double[] getScreenWandH(Context context) {
		double[] wH = new double[2];
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int height = wm.getDefaultDisplay().getHeight();
		wH[0] = width;
		wH[1] = height;
		return wH;
	}
	
	/**
	 * A divisor of 0 leaves that dimension unchanged; otherwise size = screen size / divisor,
	 * truncated, e.g. width 1080 / 4 = 270 px. "L" is matched ignoring case but "R1" only exactly,
	 * and any other code changes nothing.
	 */
	public void initAddScale(Activity context, String layout, View view, float width, float height){
		double[] wh=getWidthAndHeight(context);
		if ("L".equalsIgnoreCase(layout)) {
			// The cast throws ClassCastException unless the view's params really are
			// LinearLayout.LayoutParams, i.e. it sits in a LinearLayout.
			LinearLayout.LayoutParams menuLp = (LinearLayout.LayoutParams) view.getLayoutParams();
			if (width!=0) {
				menuLp.width =(int)( wh[0]/width);
			}
			if (height !=0) {
				menuLp.height = (int)(wh[1]/height);
			}
			// Reassigning the params makes the view request a new layout with the changed size.
			view.setLayoutParams(menuLp);
		} else if ("R1".equals(layout)) {
			RelativeLayout.LayoutParams  backLp=(android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
			if (width!=0) {
				backLp.width =(int)( wh[0]/width);
			}
			if (height !=0) {
				backLp.height = (int)(wh[1]/height);
			}
			view.setLayoutParams(backLp);
		}
	}
	

	/**
	 * Same scaling as the float overload, but the divisors are ints and the four margins are
	 * applied as raw pixels, unscaled, even when a divisor is 0.
	 */
	public void initAddScale(Activity context, String layout, View view, int width, int height, int mLeft,int mTop,int mRight,int mBottom){
		double[] wh=getWidthAndHeight(context);
		if ("L".equalsIgnoreCase(layout)) {
			LinearLayout.LayoutParams menuLp = (LinearLayout.LayoutParams) view.getLayoutParams();
			if (width!=0) {
				menuLp.width =(int)( wh[0]/width);
			}
			if (height !=0) {
				menuLp.height = (int)(wh[1]/height);
			}
			menuLp.leftMargin=mLeft;
			menuLp.topMargin=mTop;
			menuLp.rightMargin=mRight;
			menuLp.bottomMargin=mBottom;
			view.setLayoutParams(menuLp);
		} else if ("R1".equals(layout)) {
			RelativeLayout.LayoutParams  backLp=(android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
			if (width!=0) {
				backLp.width =(int)( wh[0]/width);
			}
			if (height !=0) {
				backLp.height = (int)(wh[1]/height);
			}
			backLp.leftMargin=mLeft;
			backLp.topMargin=mTop;
			backLp.rightMargin=mRight;
			backLp.bottomMargin=mBottom;
			view.setLayoutParams(backLp);
		}
	}
	
	/**
	 * Makes the view square: both sides come from the screen width / divisor, e.g. 720 / 6 = 120
	 * px each; both layout codes are matched ignoring case here.
	 */
	public void initAddScale(Activity context, String layout, View view, float width){
		double[] wh=getWidthAndHeight(context);
		if ("L".equalsIgnoreCase(layout) ) {
			LinearLayout.LayoutParams menuLp = (LinearLayout.LayoutParams) view.getLayoutParams();
			if (width!=0) {
				menuLp.width =(int)( wh[0]/width);
				menuLp.height =(int)( wh[0]/width);
			}
			view.setLayoutParams(menuLp);
		} else if ("R1".equalsIgnoreCase(layout)) {
			RelativeLayout.LayoutParams  backLp=(android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
			if (width!=0) {
				backLp.width =(int)( wh[0]/width);
				backLp.height =(int)( wh[0]/width);
			}
			view.setLayoutParams(backLp);
		} 
	}
	
	private double[] getWidthAndHeight(Activity context){
		double[] wH = new double[2];
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int height = wm.getDefaultDisplay().getHeight();
		wH[0] = width;
		wH[1] = height;
		return wH;
	}

}
