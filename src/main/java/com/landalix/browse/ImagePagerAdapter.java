/*
 * Backs a ViewPager with a growing list of ImagePageItem fragments: addItem appends and tells the
 * pager to recount, getCount reports the list size, and getItem hands out the stored instance for
 * a position.
 */
package com.landalix.browse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the picture viewer, one ImagePageItem per image, in the order added.
 */
public class ImagePagerAdapter extends FragmentPagerAdapter {

	private final List<ImagePageItem> items = new ArrayList<ImagePageItem>();

	public ImagePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addItem(ImagePageItem item) {
		items.add(item);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}
}
