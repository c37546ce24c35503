/*
 * Applies the same edge checks as PullableGridView to a list; PullToRefreshLayout reads them when
 * a pull ends.
 */
package com.landalix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that can be pulled down at its top and up at its bottom.
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return getCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean canPullUp() {
		// Pulling up needs the last item shown with its row bottom inside the measured height; a
		// partly hidden last row blocks it.
		return getCount() == 0 || (getLastVisiblePosition() == getCount() - 1 && getChildAt(getChildCount() - 1) != null
				&& getChildAt(getChildCount() - 1).getBottom() <= getMeasuredHeight());
	}
}
