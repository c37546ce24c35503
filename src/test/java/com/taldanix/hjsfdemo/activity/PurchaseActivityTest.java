/*
 * Seeds orders straight into `Store`, then checks three history screens for each of two accounts.
 * `PurchaseActivity` lists what the buyer got, `SoldActivity` what the seller sold and
 * `DonateActivity` what was donated. Rows open `TheBookDetailsActivity`. The same screens are
 * opened for an account with no records to check the empty placeholder and toast.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The books I bought, sold and donated, each opening the book's details. */
public class PurchaseActivityTest extends BackendTestCase {

	@Test
	public void boughtSoldAndDonatedBooks() {
		String lin = Store.account("13800000001").s("id"), zhou = Store.account("13800000002").s("id");
		order("swap", zhou, lin, "finish", "9787020002207", "9787536692930");
		order("swap", zhou, lin, "sent", "9787532749919");
		// A donation has the donor as `user` and an empty seller.
		order("donate", lin, "", "finish", "9787544253994", "9787107264412");

		signIn("13800000002", "123456");
		PurchaseActivity bought = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		idle();
		ListView list = (ListView) bought.findViewById(R.id.lv_purchase);
		// Two rows match the two books of the finished swap, not the three books across both
		// swaps, so the sent order is not listed here.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("红楼梦", listRowText(list, 0, R.id.tv_book_name));
		assertEquals("已购入", listRowText(list, 1, R.id.tv_book_status));
		// Row 1 opens the details of its book, the second ISBN of the finished swap.
		list.performItemClick(null, 1, 1);
		idle();
		Intent open = shadowOf(bought).getNextStartedActivity();
		TheBookDetailsActivity book = Robolectric.buildActivity(TheBookDetailsActivity.class, open).setup().get();
		assertEquals("三体", text(book, R.id.book_detail_book_name));
		empty(SoldActivity.class, R.id.ll_no_sold, "暂无卖出记录，赶紧去推荐吧!");
		empty(DonateActivity.class, R.id.ll_no_donate, "暂无捐出记录，赶紧去捐书吧!");

		signIn("13800000001", "123456");
		SoldActivity sold = Robolectric.buildActivity(SoldActivity.class).setup().get();
		idle();
		list = (ListView) sold.findViewById(R.id.lv_sold);
		// The seller sees the same two books as sold.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("已卖出", listRowText(list, 0, R.id.tv_book_status));
		DonateActivity donated = Robolectric.buildActivity(DonateActivity.class).setup().get();
		idle();
		list = (ListView) donated.findViewById(R.id.lv_my_donate);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("百年孤独", listRowText(list, 0, R.id.tv_book_name));
		list.performItemClick(null, 1, 1);
		idle();
		book = Robolectric.buildActivity(TheBookDetailsActivity.class, shadowOf(donated).getNextStartedActivity()).setup().get();
		assertEquals("小学语文", text(book, R.id.book_detail_book_name));
	}

	private static void empty(Class<? extends Activity> screen, int placeholder, String says) {
		// Builds the screen with no intent, as the signed-in account's own list.
		Activity a = Robolectric.buildActivity(screen).setup().get();
		idle();
		assertTrue(a.findViewById(placeholder).isShown());
		assertEquals(says, lastToast());
	}

	/** An order as the order flow leaves it, holding these books. */
	private static void order(String kind, String buyer, String seller, String state, String... isbns) {
		// Each added item is one copy priced 10.00 with 10 points. The book is found by ISBN, so
		// an ISBN not in the store fails with a null row.
		Store.Row o = Store.get().orders.add("m_kind", kind, "user", buyer, "seller", seller, "m_state", state);
		for (String isbn : isbns) {
			Store.get().items.add("order", o.s("id"), "book", Store.get().books.find("m_isbn", isbn).s("id"),
					"m_count", "1", "m_love", "1", "m_price_end", "10.00", "m_intege", "10");
		}
	}
}
