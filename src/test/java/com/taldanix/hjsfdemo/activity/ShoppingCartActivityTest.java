/*
 * Checks the cart screen's selection, quantity, delete and total logic against cart rows written
 * straight to the Store. open() logs ZHOU in first so the screen loads ZHOU's rows. All three rows
 * come from one seller, so the books sit in a nested list inside the single shop row, which
 * books() fetches.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The shopping cart (select, quantity, delete, totals). */
public class ShoppingCartActivityTest extends CartTestCase {

	private ShoppingCartActivity open() {
		login(ZHOU);
		ShoppingCartActivity c = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		idle();
		return c;
	}

	private static ListView books(ShoppingCartActivity c) {
		ListView shops = (ListView) c.findViewById(R.id.lv_shopping_cart);
		return (ListView) listRow(shops, 0).findViewById(R.id.lv_shopping_cart_item);
	}

	@Test
	public void selectCountDeleteAndTotals() {
		cart(ZHOU, "1", "全新", 1);
		Store.Row b = cart(ZHOU, "2", "九成新", 1);
		Store.Row d = cart(ZHOU, "1", "九成新", 1);
		ShoppingCartActivity c = open();
		ListView shops = (ListView) c.findViewById(R.id.lv_shopping_cart);
		assertEquals(1, shops.getAdapter().getCount());
		View shop = listRow(shops, 0);
		assertEquals("书友小林", text(shop, R.id.fra5_tv_shop));
		assertEquals("共3本书", text(shop, R.id.item_shopping_tv_count));
		assertEquals("红楼梦", text(listRow(books(c), 0), R.id.shopping_book_name));

		// Selecting only row 0 gives 15.00+20, and selecting all three gives 38.00+50; deleting
		// row 2 (d) leaves 23.00+30, so d was 15.00 and 20 points.
		tapListRow(books(c), 0);
		assertEquals("¥15.00元+20积分", text(c, R.id.shopping_tv_total));
		click(c, R.id.more_choose);
		assertEquals("¥38.00元+50积分", text(c, R.id.shopping_tv_total));
		listRow(books(c), 2).findViewById(R.id.cart_item_del).performClick();
		idle();
		assertToast("删除成功");
		assertNull(Store.get().cart.find("id", d.s("id")));
		assertEquals(2, books(c).getAdapter().getCount());
		assertEquals("¥23.00元+30积分", text(c, R.id.shopping_tv_total));

		// Raising b's count to 2 adds 8.00 and 10 points (31.00+40), and a further add is refused
		// at the stock limit. Unselecting row 0 then leaves b alone at 2 × 8.00 = 16.00 with 20
		// points, which the settlement screen carries over.
		listRow(books(c), 1).findViewById(R.id.cart_item_add).performClick();
		idle();
		assertEquals("2", Store.get().cart.find("id", b.s("id")).s("m_count"));
		assertEquals("¥31.00元+40积分", text(c, R.id.shopping_tv_total));
		listRow(books(c), 1).findViewById(R.id.cart_item_add).performClick();
		idle();
		assertToast("已达到最大库存!");
		tapListRow(books(c), 0);
		assertEquals("¥16.00元+20积分", text(c, R.id.shopping_tv_total));

		click(c, R.id.bt_settlement);
		SettlementListActivity s = follow(c, SettlementListActivity.class);
		assertEquals("¥16.00元", text(s, R.id.tv_settlement_total_price));
		assertEquals("20积分", text(s, R.id.tv_settlement_total_integral));
	}

	@Test
	public void nothingChosenIsNotSettledAndBackReturns7() {
		cart(ZHOU, "1", "全新", 1);
		ShoppingCartActivity c = open();
		// With nothing chosen, settlement only shows a toast and starts no screen; the back button
		// finishes with result code 7.
		click(c, R.id.bt_settlement);
		assertToast("请选择商品");
		assertNull(shadowOf(c).getNextStartedActivity());
		click(c, R.id.public_ll_fh);
		assertEquals(7, shadowOf(c).getResultCode());
		assertTrue(c.isFinishing());
	}
}
