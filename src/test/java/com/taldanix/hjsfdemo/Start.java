package com.taldanix.hjsfdemo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taldanix.hjsfdemo.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): starts the launcher under Robolectric with the backend
 * replacement in this process, and prints the texts its first screen shows. Not part of the test run.
 */
public class Start extends BackendTestCase {

	@Test
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		System.out.println("== " + main.getClass().getName() + " (backend on 127.0.0.1:" + server.port() + ")");
		print(main.getWindow().getDecorView(), false);
	}

	/** Prints the texts of view and its children; a list's rows are built from its adapter (detached). */
	private static void print(View view, boolean row) {
		if (view.getVisibility() != View.VISIBLE || (!row && !view.isShown())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list), true);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), row);
			}
		}
	}
}
