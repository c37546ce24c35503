/*
 * Checks the follows and fans lists on the watchlist screen, with follow rows written straight
 * into the store. Each row shows the nickname, a count of published books and an icon. icon reads
 * which mipmap that icon came from: in this data the marked icon appears exactly for users the
 * follow goes both ways with. Tapping a row opens that user's page keyed by phone number.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;

/** The users I follow and my fans, from "me"; a row opens that user's page. */
public class MyWatchlistActivityTest extends CommunityTestCase {

	static void follow(String who, String whom) {
		// user holds the follower's id, and m_followers holds the followed account's phone number.
		Store.get().follows.add("user", id(Store.account(who)), "m_followers", whom, "m_datetime", "2026-01-01 10:00:00");
	}

	private static int icon(ListView list, int position) {
		// Reads the resource id the icon drawable was created from, so the test can tell the two
		// mipmaps apart.
		return shadowOf(((ImageView) listRow(list, position).findViewById(R.id.iv_focusing_user)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void followsAndFansListed() {
		Store.addAccount("13800000003", "123456", "书友小王");
		Store.addAccount("13800000004", "123456", "书友小李");
		follow("13800000001", "13800000002");
		follow("13800000001", "13800000003");
		follow("13800000002", "13800000001");
		follow("13800000004", "13800000001");
		// 13800000001 follows two accounts and is followed by two; only 13800000002 appears on
		// both sides.
		MainActivity main = Fragment5Test.me("13800000001");
		assertEquals("2", text(main, R.id.tv_fra5_follow));
		assertEquals("2", text(main, R.id.tv_fra5_fan));
		click(main, R.id.fra5_ll_fans);
		// Even when entered from the fans entry, the screen opens with the follows list showing.
		MyWatchlistActivity watch = open(nextStarted(main, MyWatchlistActivity.class));

		ListView follows = (ListView) watch.findViewById(R.id.lv_focusing_fragment);
		assertEquals(2, follows.getAdapter().getCount());
		assertEquals("书友小王", listRowText(follows, 0, R.id.tv_focusing_name));
		assertEquals("已发布了0本书", listRowText(follows, 0, R.id.tv_focusing_number));
		// 13800000003 does not follow back, so the plain icon shows; the next row is mutual and
		// gets the marked icon.
		assertEquals(R.mipmap.icon_attention, icon(follows, 0));
		assertEquals("书友小周", listRowText(follows, 1, R.id.tv_focusing_name));
		assertEquals("已发布了2本书", listRowText(follows, 1, R.id.tv_focusing_number));
		assertEquals(R.mipmap.icon_attention_s, icon(follows, 1));

		// This radio button switches to the fans list, which must then be visible.
		click(watch, R.id.rbReDian);
		ListView fans = (ListView) watch.findViewById(R.id.lv_fans_fragment);
		assertTrue(fans.isShown());
		assertEquals(2, fans.getAdapter().getCount());
		assertEquals("书友小李", listRowText(fans, 0, R.id.tv_focusing_name));
		assertEquals(R.mipmap.icon_attention, icon(fans, 0));
		assertEquals("书友小周", listRowText(fans, 1, R.id.tv_focusing_name));
		assertEquals(R.mipmap.icon_attention_s, icon(fans, 1));
		// Tapping a fan opens that user's page keyed by phone number, not by store id.
		tapListRow(fans, 1);
		Intent page = nextStarted(watch, PersonalPublishBookActivity.class);
		assertEquals("13800000002", page.getStringExtra("m_account"));
	}
}
