/*
 * Checks the home tab against the backend store. One charity activity is added before launch, so
 * the list shows it first and the seeded one second; the banner, new-book and book-friend lists
 * are read through their adapters. It then checks that the located city is both shown and saved in
 * preferences, and that tapping the newest book starts the detail screen with that book's id.
 * Picking a region and city in the selector must update the shown city. The helper item binds a
 * recycler item off screen, and tap finds a list row by its text.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.carouselfigure.ViewFlow;
import com.taldanix.hjsfdemo.cityselector.CitySelecterActivity;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home feed (banner, charity activities, new books, book friends, location and city picker). */
public class Fragment1Test extends BackendTestCase {

	@Test
	public void homeFeedShowsWhatTheServerHoldsAndTheCityPicked() {
		// The activity is added before MainActivity is built, so the first load already includes
		// it.
		Store.get().activities.add("m_kind", "1", "m_title", "旧书换新知", "m_content", "一起换书。", "m_first_img",
				"/Public/activity/3.jpg", "m_first_content", "一起换书。", "m_goal_book", "100", "m_get_book", "0",
				"m_addtime", "2026-01-01 10:00:00", "m_datetime", "2026-01-01");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();

		assertEquals(3, ((ViewFlow) main.findViewById(R.id.viewflow)).getAdapter().getCount());
		ListView activities = (ListView) main.findViewById(R.id.fragment1_lv_commonweal_activity);
		// Two rows: the activity just added comes first, then the seeded one.
		assertEquals(2, activities.getAdapter().getCount());
		assertEquals("旧书换新知", listRowText(activities, 0, R.id.item_tv_activity_title));
		assertEquals("送书到山区", listRowText(activities, 1, R.id.item_tv_activity_title));

		RecyclerView books = (RecyclerView) main.findViewById(R.id.rc_hsb_test);
		assertEquals(4, books.getAdapter().getItemCount());
		View newest = item(books, 0);
		assertEquals("时间简史", ((TextView) newest.findViewById(R.id.item_newbook_tv_title)).getText().toString());
		// The price is shown with two decimals and the 元 suffix.
		assertEquals("18.00元", ((TextView) newest.findViewById(R.id.item_newbook_price)).getText().toString());
		RecyclerView friends = (RecyclerView) main.findViewById(R.id.rc_hsb_friend_test);
		assertEquals(2, friends.getAdapter().getItemCount());
		assertEquals("书友小林", ((TextView) item(friends, 0).findViewById(R.id.item_tv_book_friends)).getText().toString());
		assertEquals("新发布了2本书", ((TextView) item(friends, 0).findViewById(R.id.tv_user_title)).getText().toString());

		// the location fix is shown and kept for the book lists
		assertEquals("广州市", text(main, R.id.fra1_tv_select_city));
		// The city is also written under "city" in the UserProfile preferences, where the book
		// lists read it.
		assertEquals("广州市", main.getSharedPreferences("UserProfile", Context.MODE_PRIVATE).getString("city", ""));

		newest.performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(Store.get().books.find("m_name", "时间简史").s("id"), detail.getStringExtra("m_id"));

		click(main, R.id.fra1_rl_select_city);
		Intent pick = shadowOf(main).getNextStartedActivity();
		CitySelecterActivity selector = Robolectric.buildActivity(CitySelecterActivity.class, pick).setup().get();
		ListView regions = (ListView) selector.findViewById(R.id.city_selecter_lv_data);
		tap(regions, "广东");
		tap(regions, "深圳");
		// The selector's result is passed back to main as the platform would pass it; idle then
		// lets the update reach the label.
		shadowOf(main).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		idle();
		assertEquals("深圳", text(main, R.id.fra1_tv_select_city));
	}

	/**
	 * Creates and binds a holder for the given position directly through the adapter, so an item
	 * can be read without layout; the view returned is a fresh one, not a child of the list.
	 */
	private static View item(RecyclerView list, int position) {
		RecyclerView.Adapter adapter = list.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
		adapter.bindViewHolder(holder, position);
		return holder.itemView;
	}

	/**
	 * Compares each adapter item to the name with equals, so the items must be the name strings
	 * themselves; it taps the first match and fails the test when no row matches.
	 */
	private static void tap(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				tapListRow(list, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}
}
