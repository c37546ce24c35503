package com.melsarix.framework.base;

import android.app.Activity;

/**
 * Pass-through over Activity; SkinFragActivity is its FragmentActivity twin.
 */
public class SkinActivity extends Activity {
}
