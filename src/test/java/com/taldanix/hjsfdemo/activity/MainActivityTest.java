/*
 * Launches MainActivity without extras to check that the home tab loads backend data, and with
 * "首页" set to "我的" to check that the fifth fragment is the visible one. A first back press leaves
 * the activity running. The second press runs inside withoutExit and is expected to throw a
 * SecurityException, which the test records; the activity must then be finishing.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher's five tabs, the tab chosen by the extra "首页", and back twice to exit. */
public class MainActivityTest extends BackendTestCase {

	@Test
	public void opensOnHomeFilledFromBackend() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		View home = main.findViewById(R.id.fl_main_container);
		assertTrue(home.isShown());
		// The home screen has no view with the id text_home.
		assertNull(main.findViewById(R.id.text_home));
		ListView activities = (ListView) main.findViewById(R.id.fragment1_lv_commonweal_activity);
		// Only the one seeded charity activity is in the store for this test.
		assertEquals(1, activities.getAdapter().getCount());
		View row = activities.getAdapter().getView(0, null, activities);
		assertEquals("送书到山区", ((TextView) row.findViewById(R.id.item_tv_activity_title)).getText().toString());
		assertTrue(((RecyclerView) main.findViewById(R.id.rc_hsb_test)).getAdapter().getItemCount() > 0);
		assertTrue(((RecyclerView) main.findViewById(R.id.rc_hsb_friend_test)).getAdapter().getItemCount() > 0);
	}

	@Test
	public void extraChoosesTheTabAndBackTwiceEnds() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("首页", "我的")).setup().get();
		idle();
		// Fragment index 4 is the fifth tab, the one named by the extra.
		assertTrue(main.getSupportFragmentManager().getFragments().get(4).isVisible());
		assertFalse(main.getSupportFragmentManager().getFragments().get(0).isVisible());

		final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertFalse(main.isFinishing());
		// A one-element array, so the lambda can set the flag.
		final boolean[] exited = {false};
		withoutExit(() -> {
			try {
				main.dispatchKeyEvent(back);
			} catch (SecurityException e) {
				exited[0] = true;
			}
		});
		assertTrue(exited[0]);
		assertTrue(main.isFinishing());
	}
}
