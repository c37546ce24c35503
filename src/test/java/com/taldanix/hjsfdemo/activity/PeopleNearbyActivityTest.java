/*
 * Covers two people screens for the account 13800000001: the book-friends grid reached from the
 * home tab and the nearby list reached from the "me" tab. The nearby list shows distance and
 * published count, puts the user standing at the device position first and writes the device
 * position onto the viewer's account. A second test stores a position the screen cannot use and
 * expects a toast, an empty list and the no-nearby panel.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Find book friends (the world grid from home) and the people near me (from "me"). */
public class PeopleNearbyActivityTest extends CommunityTestCase {

	@Test
	public void bookFriendsAndPeopleNearby() {
		// the location stand-in puts the device at 23.1291,113.2644; Wang stands right there, Zhou some way off
		Store.addAccount("13800000003", "123456", "书友小王").set("m_atitude", "23.1291", "m_longitude", "113.2644");
		MainActivity main = Fragment5Test.me("13800000001");
		click(main, R.id.main_fragment1);
		click(main, R.id.fra1_rl_more_book_world);
		MoreBookWorldActivity world = open(nextStarted(main, MoreBookWorldActivity.class));
		GridView friends = (GridView) world.findViewById(R.id.gv_more_book_world);
		// Three friends show, and the one at index 1 is used for the tap below.
		assertEquals(3, friends.getAdapter().getCount());
		assertEquals("书友小周", listRowText(friends, 1, R.id.item_tv_book_friends));
		tapListRow(friends, 1);
		assertEquals("13800000002", nextStarted(world, PersonalPublishBookActivity.class).getStringExtra("m_account"));

		click(main, R.id.main_fragment5);
		click(main, R.id.fra_ll_contact_service);
		PeopleNearbyActivity nearby = open(nextStarted(main, PeopleNearbyActivity.class));
		ListView people = (ListView) nearby.findViewById(R.id.lv_my_people_nearby);
		// Two people show and the viewer is not among them; the one standing at the device
		// position comes first with distance 0.
		assertEquals(2, people.getAdapter().getCount());
		assertEquals("书友小王", listRowText(people, 0, R.id.tv_nearby_name));
		assertEquals("0", listRowText(people, 0, R.id.tv_distance_number));
		assertEquals("书友小周", listRowText(people, 1, R.id.tv_nearby_name));
		assertEquals("已发布了2本书", listRowText(people, 1, R.id.iv_issued_number));
		// Opening the nearby screen saved the device latitude on the viewer's own account.
		assertEquals("23.1291", Store.account("13800000001").s("m_atitude"));
		tapListRow(people, 1);
		assertEquals("13800000002", nextStarted(nearby, PersonalPublishBookActivity.class).getStringExtra("m_account"));
	}

	@Test
	public void withoutAPositionNobodyIsNear() {
		signIn("13800000001", "123456");
		RuntimeEnvironment.getApplication().getSharedPreferences("UserProfile", Context.MODE_PRIVATE).edit()
				.putString("latitude", "4.9E-324").putString("longitude", "4.9E-324").commit();
		// The stored coordinates are Double.MIN_VALUE as strings, which the screen must treat as
		// having no position at all.
		PeopleNearbyActivity nearby = Robolectric.buildActivity(PeopleNearbyActivity.class).setup().get();
		idle();
		assertEquals("暂无法获取当前位置！", lastToast());
		assertEquals(0, ((ListView) nearby.findViewById(R.id.lv_my_people_nearby)).getAdapter().getCount());
		assertEquals(View.VISIBLE, nearby.findViewById(R.id.rl_no_nearby).getVisibility());
	}
}
