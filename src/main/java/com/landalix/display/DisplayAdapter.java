package com.landalix.display;

import android.content.Context;

/**
 * The lin screens' name for the list adapter built by publicCarriedOutAdapter: PublicDisplayAdapter
 * (one layout, fifteen column view ids A..O, one clickable column). ListAdapter and
 * DisplayListAdapter extend it, so one adapter fits variables of all three names.
 */
public class DisplayAdapter extends PublicDisplayAdapter {

	public DisplayAdapter(Context context, int layout, String clickNumber, int columnAResId,
			int columnBResId, int columnCResId, int columnDResId, int columnEResId,
			int columnFResId, int columnGResId, int columnHResId, int columnIResId,
			int columnJResId, int columnKResId, int columnLResId, int columnMResId,
			int columnNResId, int columnOResId) {
		super(context, layout, clickNumber, columnAResId, columnBResId, columnCResId, columnDResId,
				columnEResId, columnFResId, columnGResId, columnHResId, columnIResId, columnJResId,
				columnKResId, columnLResId, columnMResId, columnNResId, columnOResId);
	}
}
