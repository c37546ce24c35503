/*
 * Sizes Android views as fractions of the screen. Each initAddScale variant reads the display
 * width and height in pixels and divides them by the caller's divisors. It writes the results into
 * the view's existing LinearLayout or RelativeLayout params, picked by a layout tag, and sets
 * those params back on the view. A divisor of 0 leaves that dimension as it was. The view must
 * already hold params of the matching type, because they are cast without a check.
 */
package com.taldanix.hjsfdemo.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class SetTheScale {
	/**
	 * 生成视图
	 * 
	 * @param <T>
	 *            视图类型
	 * @param id
	 *            视图id
	 * @return 找到的视图
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T initFvById(Activity activity, int id) {
		// The unchecked cast lets the caller choose T by assignment, so a mismatched type shows up
		// as a ClassCastException where the result is used.
		return (T) activity.findViewById(id);
	}

	/**
	 * 获取屏幕宽高
	 */
	@SuppressWarnings("deprecation")
	public static double[] getScreenWandH(Context context) {
		// Index 0 holds the width and index 1 the height, in pixels of the default display; being
		// static, it works with any Context.
		double[] wah = new double[2];
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕的宽
		wah[0] = wm.getDefaultDisplay().getWidth();
		// 获取屏幕的高
		wah[1] = wm.getDefaultDisplay().getHeight();
		return wah;
	}

	/**
	 * 按比例适配
	 * 
	 * @param view
	 *            控件
	 * @param scaleX
	 *            X轴比例/<----0则不修改宽
	 * @param scaleY
	 *            Y轴比例/<----0则不修改高
	 */
	public void initAddScale(Activity context, String layout, View view,
			float scaleX, float scaleY) {
		double[] wh = getWidthAndHeight(context);
		// "L" matches in any case but "R1" only exactly, and any other tag leaves the view
		// untouched.
		if ("L".equalsIgnoreCase(layout)) {
			android.widget.LinearLayout.LayoutParams menuLp = (android.widget.LinearLayout.LayoutParams) view
					.getLayoutParams();
			if (scaleX != 0) {
				// On a 1080-pixel-wide screen, scaleX 4 gives a width of 270, and the int cast
				// truncates any fraction.
				menuLp.width = (int) (wh[0] / scaleX);
			}
			if (scaleY != 0) {
				menuLp.height = (int) (wh[1] / scaleY);
			}
			// Setting the params again is what makes the view take the new size.
			view.setLayoutParams(menuLp);
		} else if ("R1".equals(layout)) {
			android.widget.RelativeLayout.LayoutParams backLp = (android.widget.RelativeLayout.LayoutParams) view
					.getLayoutParams();
			if (scaleX != 0) {
				backLp.width = (int) (wh[0] / scaleX);
			}
			if (scaleY != 0) {
				backLp.height = (int) (wh[1] / scaleY);
			}
			view.setLayoutParams(backLp);
		}
	}

	/**
	 * 按比例适配
	 * 
	 * @param view
	 *            控件
	 * @param scaleX
	 *            X轴比例/<----0则不修改宽
	 * @param scaleY
	 *            Y轴比例/<----0则不修改高
	 */
	public void initAddScale(Activity context, String layout, View view,
			int scaleX, int scaleY, int left, int top, int right, int bottom) {
		double[] wh = getWidthAndHeight(context);
		if ("L".equalsIgnoreCase(layout)) {
			android.widget.LinearLayout.LayoutParams menuLp = (android.widget.LinearLayout.LayoutParams) view
					.getLayoutParams();
			// The divisors are ints but wh is double, so the division is still fractional: 1080 /
			// 7 gives 154.28, stored as 154.
			if (scaleX != 0) {
				menuLp.width = (int) (wh[0] / scaleX);
			}
			if (scaleY != 0) {
				menuLp.height = (int) (wh[1] / scaleY);
			}
			// All four margins are always overwritten, even when both divisors are 0, so callers
			// must pass the current margins to keep them.
			menuLp.leftMargin = left;
			menuLp.topMargin = top;
			menuLp.rightMargin = right;
			menuLp.bottomMargin = bottom;
			view.setLayoutParams(menuLp);
		} else if ("R1".equals(layout)) {
			android.widget.RelativeLayout.LayoutParams backLp = (android.widget.RelativeLayout.LayoutParams) view
					.getLayoutParams();
			if (scaleX != 0) {
				backLp.width = (int) (wh[0] / scaleX);
			}
			if (scaleY != 0) {
				backLp.height = (int) (wh[1] / scaleY);
			}
			backLp.leftMargin = left;
			backLp.topMargin = top;
			backLp.rightMargin = right;
			backLp.bottomMargin = bottom;
			view.setLayoutParams(backLp);
		}
	}

	/**
	 * 按正方形比例适配
	 * 
	 * @param view
	 *            控件
	 * @param scaleSquare
	 *            正方形比例
	 */
	public void initAddScale(Activity context, String layout, View view,
			float scaleSquare) {
		double[] wh = getWidthAndHeight(context);
		if ("L".equalsIgnoreCase(layout)) {
			android.widget.LinearLayout.LayoutParams menuLp = (android.widget.LinearLayout.LayoutParams) view
					.getLayoutParams();
			// Both sides come from the screen width, so the view stays square: a 720-pixel width
			// with scaleSquare 3 gives 240 by 240.
			if (scaleSquare != 0) {
				menuLp.width = (int) (wh[0] / scaleSquare);
				menuLp.height = (int) (wh[0] / scaleSquare);
			}
			view.setLayoutParams(menuLp);
		} else if ("R1".equalsIgnoreCase(layout)) {
			android.widget.RelativeLayout.LayoutParams backLp = (android.widget.RelativeLayout.LayoutParams) view
					.getLayoutParams();
			if (scaleSquare != 0) {
				backLp.width = (int) (wh[0] / scaleSquare);
				backLp.height = (int) (wh[0] / scaleSquare);
			}
			view.setLayoutParams(backLp);
		}
	}

	/**
	 * 按比例适配（宽按scaleY计算，高按scaleX计算）
	 * 
	 * @param view
	 *            控件
	 */
	public void initAddScale2(Activity context, String layout, View view,
			float scaleX, float scaleY) {
		double[] wh = getWidthAndHeight(context);
		if ("L".equalsIgnoreCase(layout)) {
			android.widget.LinearLayout.LayoutParams menuLp = (android.widget.LinearLayout.LayoutParams) view
					.getLayoutParams();
			// The divisors are swapped here: on a 1080x1920 screen, scaleX 10 and scaleY 2 give a
			// width of 540 and a height of 192.
			if (scaleY != 0) {
				menuLp.width = (int) (wh[0] / scaleY);
			}
			if (scaleX != 0) {
				menuLp.height = (int) (wh[1] / scaleX);
			}
			view.setLayoutParams(menuLp);
		} else if ("R1".equals(layout)) {
			android.widget.RelativeLayout.LayoutParams backLp = (android.widget.RelativeLayout.LayoutParams) view
					.getLayoutParams();
			if (scaleY != 0) {
				backLp.width = (int) (wh[0] / scaleY);
			}
			if (scaleX != 0) {
				backLp.height = (int) (wh[1] / scaleX);
			}
			view.setLayoutParams(backLp);
		}
	}

	/**
	 * 获取屏幕宽高
	 */
	@SuppressWarnings("deprecation")
	private double[] getWidthAndHeight(Activity context) {
		// Every scaling method calls this, so the screen size is read afresh on each call.
		double[] wah = new double[2];
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕的宽
		wah[0] = wm.getDefaultDisplay().getWidth();
		// 获取屏幕的高
		wah[1] = wm.getDefaultDisplay().getHeight();
		return wah;
	}
}
