/*
 * A ListView subclass that adds no behaviour and only passes its two inflation constructors
 * through.
 */
package com.melsarix.common.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SkinListView extends ListView {
	public SkinListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SkinListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
