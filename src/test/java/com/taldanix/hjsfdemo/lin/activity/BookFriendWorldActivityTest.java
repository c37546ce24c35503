/*
 * Drives the book-friend screens from the home screen, step by step. It adds a third account,
 * checks the friend grid, and checks that tapping a row starts a home page carrying that friend's
 * account. It then searches by nickname, opens a hit's detail and goes back to the search through
 * the hint, where it checks the saved history and a search with no hits. Each screen is reached by
 * following the one the previous screen started, so the steps only work in this order.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;

/** Find book friends (BookFriendWorldActivity, FriendSearchActivity, FriendSearchResultActivity). */
public class BookFriendWorldActivityTest extends LinBookTestCase {

	@Test
	public void listsBookFriendsAndSearchesThemByNickname() {
		Store.addAccount("13900000003", "123456", "读书人阿王");
		MainActivity main = main(null);
		click(main, R.id.home_book_friends);
		BookFriendWorldActivity world = follow(main, BookFriendWorldActivity.class);
		AdapterView<?> friends = list(world, R.id.pullable_grid_book);
		assertEquals(3, friends.getAdapter().getCount());
		assertEquals("书友小周", listRowText(friends, 1, R.id.bookfriend_item_aname));
		// The position is also passed as the row id; the started home page must carry the tapped
		// friend's account number.
		friends.performItemClick(null, 1, 1);
		assertEquals("13800000002", nextStarted(world, HomePageActivity.class).getStringExtra("m_account"));

		click(world, R.id.bookfriend_image);
		FriendSearchActivity search = follow(world, FriendSearchActivity.class);
		typeText(search, R.id.et_search, "书友");
		click(search, R.id.iv_leftBack);
		FriendSearchResultActivity found = follow(search, FriendSearchResultActivity.class);
		assertEquals("书友", text(found, R.id.tv_searchHint));
		AdapterView<?> grid = list(found, R.id.searchResultGrid);
		// Two hits only: the added account's nickname has 书 but not the substring 书友, so it is
		// left out.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("书友小林", listRowText(grid, 0, R.id.fsr_name_tv));
		grid.performItemClick(null, 0, 0);
		assertEquals("书友小林", text(follow(found, DetailActivity.class), R.id.honepage_tv_nickname));

		click(found, R.id.tv_searchHint);
		FriendSearchActivity again = follow(found, FriendSearchActivity.class);
		AdapterView<?> history = list(again, R.id.lv_searchResult);
		// Row 0 of the history is the term typed in the first search, so this check depends on
		// that search having run.
		assertEquals("书友", listRowText(history, 0, R.id.history_record));
		typeText(again, R.id.et_search, "没有这个人");
		// This search is sent through iv_mapmarker, not iv_leftBack as before.
		click(again, R.id.iv_mapmarker);
		FriendSearchResultActivity none = follow(again, FriendSearchResultActivity.class);
		assertEquals(0, list(none, R.id.searchResultGrid).getAdapter().getCount());
		// A search with no hits both leaves the grid at zero rows and shows a toast.
		assertEquals("暂无搜索结果~", lastToast());
	}
}
