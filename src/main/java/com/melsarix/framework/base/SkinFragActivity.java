/*
 * FragmentActivity subclass whose onCreate only defers to the superclass, adding no behavior.
 */
package com.melsarix.framework.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class SkinFragActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
