/*
 * Starts an immediate exchange of book 2 from its detail page, picks a shop for pickup and pays by
 * deposit, checking the totals shown and 林's store row afterwards. A second test checks that the
 * love-point management fee stays at zero when the address changes after it was chosen.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

import backend.Store;

import org.junit.Test;

/** Exchange one book now, picked up at a shop and paid by deposit (OrderSettleAccountActivity2). */
public class OrderSettleAccountActivity2Test extends LinOrderTestCase {

	@Test
	public void exchangesOneBookAtAShopByDeposit() {
		linSignIn(LIN, "123456");
		// Book 2's detail is opened straight from its m_id.
		BookDetailActivity book = open(BookDetailActivity.class, new Intent().putExtra("m_id", "2"));
		click(book, R.id.book_detail_exchange);
		OrderSettleAccountActivity2 settle = follow(book, OrderSettleAccountActivity2.class);
		assertEquals("收货人:林小姐", text(settle, R.id.order_settle_consignee_tv2));
		assertEquals("40积分￥6.00", text(settle, R.id.order_settle_total_tv2));

		click(settle, R.id.order_settle_address2);
		Intent pick = shadowOf(settle).peekNextStartedActivityForResult().intent;
		ReceiveAddressActivity address = follow(settle, ReceiveAddressActivity.class);
		tapListRow(list(address, R.id.lv_shop_address), 0);
		assertEquals(ResultCodes.ADDRESS, shadowOf(address).getResultCode());
		// Returning the shop choice makes the order a pickup: the freight becomes ￥0.00, and the
		// total falls from ￥6.00 to ￥1.00 while staying at 40 points.
		returnTo(settle, pick, address);
		assertEquals("提货地址:", text(settle, R.id.rder_freight_address_tv2));
		assertEquals("[天河体验店]体育西路1号", text(settle, R.id.order_settle_address_tv2));
		assertEquals("￥0.00", text(settle, R.id.order_settle_freight_tv2));
		assertEquals("40积分￥1.00", text(settle, R.id.order_settle_total_tv2));

		click(settle, R.id.pay_lose2_tv);
		PayDetailActivity pay = follow(settle, PayDetailActivity.class);
		click(pay, R.id.pay_detail_deposit_pay_rela);
		// The deposit way charges ￥39.50. Afterwards 林 has 59.50 money, 39.50 deposit and 50
		// points.
		assertEquals("￥39.50", text(pay, R.id.pay_detail_integral));
		click(pay, R.id.immed_join_book_raake_btn);
		assertEquals("支付成功", lastToast());
		// The order is found as 林's order row, and its m_take is 1 after the shop was chosen.
		Store.Row lin = Store.account(LIN), order = Store.get().orders.find("user", lin.s("id"));
		assertEquals("1", order.s("m_take"));
		assertEquals("押金支付", order.s("m_payway"));
		assertEquals("59.50", lin.s("m_money"));
		assertEquals("39.50", lin.s("m_deposit"));
		assertEquals("50", lin.s("m_integ"));
	}

	@Test
	public void keepsTheLovePointFeeWhenTheAddressChanges() {
		linSignIn(LIN, "123456");
		BookDetailActivity book = open(BookDetailActivity.class, new Intent().putExtra("m_id", "2"));
		click(book, R.id.book_detail_exchange);
		OrderSettleAccountActivity2 settle = follow(book, OrderSettleAccountActivity2.class);
		// The management option is chosen before the address, and its fee must still read ￥0.00
		// after the shop pick re-totals the order.
		click(settle, R.id.management_selected_ll);
		assertEquals("￥0.00", text(settle, R.id.order_settle_management_tv2));
		click(settle, R.id.order_settle_address2);
		Intent pick = shadowOf(settle).peekNextStartedActivityForResult().intent;
		ReceiveAddressActivity address = follow(settle, ReceiveAddressActivity.class);
		tapListRow(list(address, R.id.lv_shop_address), 0);
		returnTo(settle, pick, address);
		assertEquals("￥0.00", text(settle, R.id.order_settle_management_tv2));
	}
}
