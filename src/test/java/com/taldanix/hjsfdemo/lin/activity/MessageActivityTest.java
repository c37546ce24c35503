/*
 * Seeds 林's messages, browsing footprints and collections straight into the store, then drives the
 * message, footprint and collection screens reached from the 我的 tab. Each test checks both what
 * the lists show and what the store still holds after a deletion. Every list puts the newest row
 * first. A message carrying an order id opens that order, while one without an order id opens
 * nothing. Footprints are cleared all at once, and collections are cancelled one row at a time.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.rightdel.RefreshSwipeMenuListView;

import backend.Store;

import org.junit.Test;

/** Messages: list, open, delete; footprints (clear all) and collections (cancel one). */
public class MessageActivityTest extends LinWalletTestCase {

	/**
	 * Answers the id of the store book with this m_name, so the name must be one of the store's
	 * books.
	 */
	static String bookId(String name) {
		return Store.get().books.find("m_name", name).s("id");
	}

	@Test
	public void listsMessagesOpensAnOrderAndDeletesOne() {
		Store s = Store.get();
		String id = Store.account(LIN).s("id");
		// This order exists only so that the class-3 message can point at it through m_order_id.
		Store.Row order = s.orders.add("m_kind", "swap", "user", id, "m_state", "sent", "m_order", "202501010000001");
		s.messages.add("user", id, "m_class", "3", "m_title", "换购订单", "m_content", "卖家已发货", "m_order_id", order.s("id"),
				"m_datetime", "2025-01-02 10:00:00", "m_read", "0");
		// Its later m_datetime puts this follower message at row 0, which the asserts below rely
		// on. Its empty m_order_id is why tapping it starts nothing.
		s.messages.add("user", id, "m_class", "4", "m_title", "新粉丝", "m_content", "书友小周关注了你", "m_order_id", "",
				"m_datetime", "2025-01-03 10:00:00", "m_read", "0");
		MainActivity main = mine();
		click(main, R.id.messageIcon);
		MessageActivity messages = follow(main, MessageActivity.class);
		RefreshSwipeMenuListView list = (RefreshSwipeMenuListView) messages.findViewById(R.id.xlistview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("新粉丝", listRowText(list, 0, R.id.name));
		assertEquals("卖家已发货", listRowText(list, 1, R.id.description));
		tapListRow(list, 0);
		assertNull(shadowOf(messages).getNextStartedActivity());
		tapListRow(list, 1);
		assertEquals(order.s("id"), nextStarted(messages, OrderDetailActivty.class).getStringExtra("m_order_id"));

		// The swipe menu of row 0 is opened first, and its delete button is then taken as the last
		// child of the row's view group.
		list.openMenu(0);
		ViewGroup row = (ViewGroup) listRow(list, 0);
		row.getChildAt(row.getChildCount() - 1).performClick();
		// Lets the deletion's response reach the list before the toast, the row count and the
		// store are checked.
		idle();
		assertEquals("删除成功", lastToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("换购订单", listRowText(list, 0, R.id.name));
		assertEquals(1, s.messages.where("user", id).size());
	}

	@Test
	public void footprintsAreClearedAndACollectionCancelled() {
		Store s = Store.get();
		String id = Store.account(LIN).s("id");
		// 三体 is browsed later than 红楼梦, so 三体 is row 0 and 红楼梦 is row 1 of the footprints.
		s.browse.add("user", id, "book", bookId("红楼梦"), "m_datetime", "2025-01-02 10:00:00");
		s.browse.add("user", id, "book", bookId("三体"), "m_datetime", "2025-01-03 10:00:00");
		// 时间简史 is collected later than 百年孤独, so it is row 0 and is the one the cancel below
		// removes.
		s.collects.add("user", id, "book", bookId("百年孤独"), "created", "2025-01-02 10:00:00");
		s.collects.add("user", id, "book", bookId("时间简史"), "created", "2025-01-03 10:00:00");
		MainActivity main = mine();
		click(main, R.id.feedPrintButton);
		MyFeedPrintActivity prints = follow(main, MyFeedPrintActivity.class);
		AdapterView<?> list = list(prints, R.id.public_list_view);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("三体", listRowText(list, 0, R.id.tv1_blc_info));
		assertEquals("23积分", listRowText(list, 0, R.id.tv4_blc_info));
		tapListRow(list, 1);
		assertEquals(bookId("红楼梦"), nextStarted(prints, BookDetailActivity.class).getStringExtra("m_id"));
		// Clearing removes every footprint of 林 from the store and switches the screen to its
		// empty view.
		click(prints, R.id.public_tv_bobo);
		assertEquals("清除成功~", lastToast());
		assertEquals(View.VISIBLE, prints.findViewById(R.id.empty_feedprint).getVisibility());
		assertEquals(0, s.browse.where("user", id).size());

		// The collection screen is opened from the same MainActivity that mine() returned, which
		// is still the started screen under the footprints.
		click(main, R.id.collectButton);
		MyCollectActivity collects = follow(main, MyCollectActivity.class);
		list = list(collects, R.id.public_list_view);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("时间简史", listRowText(list, 0, R.id.tv1_blc_clct));
		assertEquals("取消收藏", listRowText(list, 0, R.id.collect_item_cancel));
		tapListRow(list, 1);
		assertEquals(bookId("百年孤独"), nextStarted(collects, BookDetailActivity.class).getStringExtra("m_id"));
		listRow(list, 0).findViewById(R.id.collect_item_cancel).performClick();
		idle();
		assertEquals("取消成功~", lastToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("百年孤独", listRowText(list, 0, R.id.tv1_blc_clct));
		assertEquals(1, s.collects.where("user", id).size());
	}
}
