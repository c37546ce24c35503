/*
 * Tests following between users. Follow rows are seeded directly for the follows and fans lists.
 * Another user's home page is then used to follow and unfollow, open a book from their house and
 * reach their books and collection screens. A last test checks that following while signed out is
 * refused. The static follow(String, String) sits beside the inherited screen helper
 * follow(Activity, Class). It writes a row whose user is the fan's row id and whose m_followers is
 * the followed user's account number.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

import backend.Store;

import org.junit.Test;

/** Follows and fans, another user's page, follow/unfollow, their books and collection. */
public class FollowAndFansActivityTest extends LinTestCase {

	static void follow(String fan, String followed) {
		// The fan is stored by row id but the followed user by account number, the same keys the
		// lookups below use.
		Store.get().follows.add("user", Store.account(fan).s("id"), "m_followers", followed);
	}

	@Test
	public void listsFollowsAndFansAndOpensAFriend() {
		Store.addAccount("13900000003", "123456", "书友小王");
		follow("13800000001", "13800000002");
		follow("13800000002", "13800000001");
		follow("13900000003", "13800000001");
		linSignIn("13800000001", "123456");
		MainActivity main = main("我的");
		click(main, R.id.follow_fans_layout);
		FollowAndFansActivity tabs = follow(main, FollowAndFansActivity.class);
		AdapterView<?> follows = list(tabs, R.id.content_view);
		// The signed-in account follows just one user, while two accounts follow it back as fans.
		assertEquals(1, follows.getAdapter().getCount());
		assertEquals("书友小周", listRowText(follows, 0, R.id.fan_item_nickname));

		click(tabs, R.id.people_control_fans);
		AdapterView<?> fans = list(tabs, R.id.lv_my_fans);
		assertEquals(2, fans.getAdapter().getCount());
		// The last-added follow is row 0.
		assertEquals("书友小王", listRowText(fans, 0, R.id.fan_item_nickname));
		fans.performItemClick(null, 0, 0);
		// Tapping a fan opens that fan's home page, keyed by account number.
		assertEquals("13900000003", nextStarted(tabs, HomePageActivity.class).getStringExtra("m_account"));
	}

	@Test
	public void followsAndUnfollowsOnAFriendsPageAndOpensTheirBooks() {
		Store.Row zhou = Store.account("13800000002");
		// Gives the viewed user one collected book, found by ISBN, so the collection screen has a
		// row.
		Store.get().collects.add("user", zhou.s("id"), "book", Store.get().books.find("m_isbn", "9787532749919").s("id"));
		linSignIn("13800000001", "123456");
		HomePageActivity page = open(HomePageActivity.class, new Intent().putExtra("m_account", "13800000002"));
		assertEquals("书友小周", text(page, R.id.honepage_tv_nickname));
		// The signed-in user does not follow this page's owner yet, so the follow button shows.
		assertEquals(View.VISIBLE, page.findViewById(R.id.hf_followLayout).getVisibility());
		assertEquals("百年孤独", listRowText(list(page, R.id.hf_house), 0, R.id.tv_homepage_name));
		list(page, R.id.hf_house).performItemClick(null, 0, 0);
		// A book in their house opens the preview keyed by the book's row id.
		assertEquals(Store.get().books.find("m_name", "百年孤独").s("id"),
				nextStarted(page, BookPreviewActivity.class).getStringExtra("m_id"));

		click(page, R.id.hf_followLayout);
		assertEquals("关注成功", lastToast());
		// Following sets REFRESH as the result and stores a row keyed by the signed-in user's id.
		assertEquals(ResultCodes.REFRESH, shadowOf(page).getResultCode());
		assertNotNull(Store.get().follows.find("user", Store.account("13800000001").s("id"), "m_followers", "13800000002"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.hf_unfollowLayout).getVisibility());
		// The fan count on the page goes from 0 to 1 and back to 0 after unfollowing.
		assertEquals("1", text(page, R.id.tv_fans));
		click(page, R.id.hf_unfollowLayout);
		assertEquals("取消关注成功", lastToast());
		assertEquals("0", text(page, R.id.tv_fans));
		// Unfollowing deletes the row rather than marking it.
		assertNull(Store.get().follows.find("m_followers", "13800000002"));

		// Both the books and the collection screens are started from the home page.
		click(page, R.id.ll_allhouses);
		TaBookHomeActivity house = follow(page, TaBookHomeActivity.class);
		AdapterView<?> books = list(house, R.id.activity_home_tbookhome_songs_gridview);
		assertEquals(1, books.getAdapter().getCount());
		assertEquals("百年孤独", listRowText(books, 0, R.id.item_collect_grid_header));
		click(page, R.id.ll_hf_allcollection);
		TaCollectActivity collect = follow(page, TaCollectActivity.class);
		AdapterView<?> collected = list(collect, R.id.activity_home_tbookhome_songs_gridview);
		assertEquals("时间简史", listRowText(collected, 0, R.id.item_collect_grid_header));
	}

	@Test
	public void followNeedsLogin() {
		HomePageActivity page = open(HomePageActivity.class, new Intent().putExtra("m_account", "13800000002"));
		assertEquals("书友小周", text(page, R.id.honepage_tv_nickname));
		click(page, R.id.hf_followLayout);
		assertEquals("书友尚未登录,请先登录~", lastToast());
		// Signed out, the click leaves the follows table empty.
		assertEquals(0, Store.get().follows.rows.size());
	}
}
