/*
 * Adds two list-taking entry points over ListAdapter; both copy the given rows into a new list
 * first, then pass that copy on, one to addWithClear and one to addAll.
 */
package com.landalix.display;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter publicCarriedOutAdapter builds (PublicDisplayActivity, com.lin.MainBaseActivity):
 * setData replaces the rows, addData appends a page.
 */
public class DisplayListAdapter extends ListAdapter {

	public DisplayListAdapter(Context context, int layout, String clickNumber, int columnAResId,
			int columnBResId, int columnCResId, int columnDResId, int columnEResId,
			int columnFResId, int columnGResId, int columnHResId, int columnIResId,
			int columnJResId, int columnKResId, int columnLResId, int columnMResId,
			int columnNResId, int columnOResId) {
		super(context, layout, clickNumber, columnAResId, columnBResId, columnCResId, columnDResId,
				columnEResId, columnFResId, columnGResId, columnHResId, columnIResId, columnJResId,
				columnKResId, columnLResId, columnMResId, columnNResId, columnOResId);
	}

	public void setData(List<? extends PublicDisplayEntity> data) {
		// The copy lets a list of a subclass such as DisplayItem be passed, and the adapter never
		// holds the caller's own list; a null list throws here.
		addWithClear(new ArrayList<PublicDisplayEntity>(data));
	}

	public void addData(List<? extends PublicDisplayEntity> data) {
		addAll(new ArrayList<PublicDisplayEntity>(data));
	}
}
