/*
 * Pages a caller-supplied list of views in a ViewPager, one view per page. The page count is the
 * list size and each page's key object is the view itself, so isViewFromObject is an identity
 * check. Pages are added to and removed from the container as the pager asks.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页：依次显示给定的页面（我的订单、收书推荐、我的寄书/捐书的页签页面也用它）。
 */
public class GuidePagerAdapter extends PagerAdapter {

	private List<View> views;

	/**
	 * The list is kept by reference, not copied. The activity argument is not stored.
	 */
	public GuidePagerAdapter(List<View> views, Activity activity) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so destroyItem must remove it before the same position
		// is instantiated again.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
