/*
 * Tests the cart tab and its checkout. A @Before raises the account's points to 200 and puts books
 * 2 and 4 in its cart before signing in. The first test toggles selection, checks the totals and
 * deletes a row. The second settles the whole cart, pays, and checks the order, balance, points,
 * cart and stock in the store.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Adapter;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

import backend.Store;

import org.junit.Before;
import org.junit.Test;

/** The cart (Fragment3) and checking it out (OrderSettleAccountActivity, PayDetailActivity). */
public class Fragment3Test extends LinOrderTestCase {

	@Before
	public void twoBooksInCart() {
		Store.Row lin = Store.account(LIN);
		// 200 points cover both books, 40 + 45 = 85, which leaves the 115 asserted after paying.
		lin.set("m_integ", "200");
		Store.get().cart.add("user", lin.s("id"), "book", "2", "m_count", "1");
		Store.get().cart.add("user", lin.s("id"), "book", "4", "m_count", "1");
		linSignIn(LIN, "123456");
	}

	@Test
	public void cartSelectsTotalsAndDeletes() {
		MainActivity main = main("换书车");
		Adapter cart = list(main, R.id.cart_list).getAdapter();
		assertEquals(2, cart.getCount());
		assertEquals("时间简史", text(row(cart, 0), R.id.cart_item_name));
		assertEquals("确认订单(2)", text(main, R.id.settle_button));
		// 85 points is 40 for book 2 plus 45 for book 4; the total shows ￥2.0 here but ￥2.00 on
		// the settle screen.
		assertEquals("85积分", text(main, R.id.points_text));
		assertEquals("￥2.0", text(main, R.id.total_text));

		tap(row(cart, 0), R.id.cart_item_check);
		assertEquals("确认订单(1)", text(main, R.id.settle_button));
		// Unchecking row 0 drops its 45 points, leaving book 2's 40.
		assertEquals("40积分", text(main, R.id.points_text));
		tap(row(cart, 0), R.id.cart_item_delete);
		// Deleting the unchecked row is refused; once select-all checks it again, the same delete
		// succeeds.
		assertEquals("只能删除抵用券商品，请勾选抵用券商品进行删除~", lastToast());
		click(main, R.id.select_all_layout);
		// The first select-all click checks both rows and the second clears them, giving 0.
		click(main, R.id.select_all_layout);
		assertEquals("确认订单(0)", text(main, R.id.settle_button));
		click(main, R.id.settle_button);
		// Settling with nothing checked is refused.
		assertEquals("订单不能为空~", lastToast());

		click(main, R.id.select_all_layout);
		tap(row(cart, 0), R.id.cart_item_delete);
		assertEquals("删除成功", lastToast());
		// The cart row goes from the store as well, and the remaining book keeps its 40 points.
		assertEquals(1, cart.getCount());
		assertEquals("百年孤独", text(row(cart, 0), R.id.cart_item_name));
		assertEquals("确认订单(1)", text(main, R.id.settle_button));
		assertEquals("40积分", text(main, R.id.points_text));
		assertEquals(1, Store.get().cart.where("user", Store.account(LIN).s("id")).size());
	}

	@Test
	public void checksOutTheCartAndPays() {
		MainActivity main = main("换书车");
		click(main, R.id.settle_button);
		OrderSettleAccountActivity settle = follow(main, OrderSettleAccountActivity.class);
		assertEquals("收货人:林小姐", text(settle, R.id.settle_recipient_text));
		assertEquals("广东省广州市天河区天河路100号", text(settle, R.id.settle_address_text));
		assertEquals("￥5.00", text(settle, R.id.settle_postage_text));
		assertEquals("￥2.00", text(settle, R.id.settle_overhead_text));
		// 85 points plus ￥7.00, the ￥5.00 postage and the ￥2.00 overhead.
		assertEquals("85积分￥7.00", text(settle, R.id.total_money_text));
		click(settle, R.id.settle_postage_layout);
		// Each fee row starts its own screen.
		follow(settle, FreightAcrivity.class);
		click(settle, R.id.settle_overhead_layout);
		follow(settle, ManageAcrivity.class);

		click(settle, R.id.tv_order_pay);
		PayDetailActivity pay = follow(settle, PayDetailActivity.class);
		assertEquals("-85积分", text(pay, R.id.pay_detail_integral));
		assertEquals("￥5.00", text(pay, R.id.pay_detail_freight));
		click(pay, R.id.immed_join_book_raake_btn);
		assertEquals("支付成功", lastToast());
		assertEquals(ResultCodes.PAY, shadowOf(pay).getResultCode());
		nextStarted(pay, MyOrderActivity.class);
		assertTrue(pay.isFinishing());

		Store.Row lin = Store.account(LIN), order = Store.get().orders.find("user", lin.s("id"));
		assertEquals("nosend", order.s("m_state"));
		assertEquals(Store.account(ZHOU).s("id"), order.s("seller"));
		assertEquals("2", order.s("m_sum"));
		// Balance 100.00 minus the ￥7.00 total gives 93.00; points 200 minus 85 give 115.
		assertEquals("93.00", lin.s("m_money"));
		assertEquals("115", lin.s("m_integ"));
		assertTrue(Store.get().cart.where("user", lin.s("id")).isEmpty());
		// Book 2's public stock drops to 0 once it is ordered.
		assertEquals("0", Store.get().publics.find("book", "2").s("m_num"));
	}
}
