/*
 * Drives the lin app from its splash screen into MainActivity and checks the tab bar. The home tab
 * starts selected, with its unread badge taken from the saved profile, and the category, cart and
 * mine tabs each show their own page when clicked. A second test recreates MainActivity and checks
 * that the content container then holds exactly one tab page.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.taldanix.hjsfdemo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The splash leads to the lin MainActivity on its home tab; four tabs; badges. */
public class MainActivityTest extends LinTestCase {

	@Test
	public void splashLeadsToHomeTabWithBadges() {
		// The badge reads message_count from the profile, so the count is written before the
		// splash starts; the 2 stored here must come back as the text "2".
		profile().edit().putInt("message_count", 2).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advancing the main looper by 600 ms lets the splash's delayed hand-off run; without it
		// the splash is not yet finishing and no MainActivity has been started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(splash.isFinishing());
		MainActivity main = follow(splash, MainActivity.class);
		assertTrue(main.findViewById(R.id.text_home).isSelected());
		assertNull(main.findViewById(R.id.main_fragment1));
		assertTrue(main.findViewById(R.id.home_search).isShown());
		assertEquals("2", text(main, R.id.home_unread));
		click(main, R.id.text_category);
		assertTrue(main.findViewById(R.id.category_list).isShown());
		click(main, R.id.text_cart);
		assertTrue(main.findViewById(R.id.text_cart).isSelected());
		click(main, R.id.text_mine);
		assertTrue(main.findViewById(R.id.login_avatar).isShown());
	}

	@Test
	public void aRecreatedMainShowsOneTabPage() {
		MainActivity main = launch(MainActivity.class, new Intent()).recreate().get();
		idle();
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.content)).getChildCount());
	}
}
