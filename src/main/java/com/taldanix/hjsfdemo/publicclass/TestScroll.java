/*
 * Adds nothing to ScrollView: both constructors pass straight through, the AttributeSet one
 * allowing use from layout XML.
 */
package com.taldanix.hjsfdemo.publicclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the home page (Fragment1).
 */
public class TestScroll extends ScrollView {

    public TestScroll(Context context) {
        super(context);
    }

    public TestScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
