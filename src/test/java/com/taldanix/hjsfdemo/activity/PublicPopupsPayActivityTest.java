/*
 * Pays an order from my orders through the pay popup screen. payScreen places an order with
 * buyNow, leaves it unpaid, then taps its pay button in the orders list. The tests vary LIN's
 * balance against the 17.00 total: 100.00 pays and leaves 83.00, exactly 17.00 pays down to 0.00,
 * and 10.00 is refused. A third-party choice then leaves the order unpaid and the balance
 * unchanged.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Pay a pending order from my orders. */
public class PublicPopupsPayActivityTest extends CartTestCase {

	/** An order placed and left unpaid, then its "付款" button in my orders. */
	private PublicPopupsPayActivity payScreen() {
		// Submitting the buy-now screen places the order, which then waits in my orders as pending
		// payment.
		click(buyNow(), R.id.bt_payment);
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		idle();
		View row = listRow((ListView) orders.findViewById(R.id.order_lv_data), 0);
		assertEquals("待付款", text(row, R.id.myorder_tv_status));
		row.findViewById(R.id.order_tv_pay_25).performClick();
		return follow(orders, PublicPopupsPayActivity.class);
	}

	private static Store.Row order() {
		// Finds the order by buyer id; each test places just one, so the first match is it.
		return Store.get().orders.find("user", Store.account(LIN).s("id"));
	}

	@Test
	public void paysAPendingOrderByBalance() {
		PublicPopupsPayActivity p = payScreen();
		assertEquals("余额(剩余¥100.00元)", text(p, R.id.alert_btn_ye));
		// The total has a money part and a points part; only the 17.00 is taken from the balance.
		assertEquals("¥17.00元+15积分", text(p, R.id.alert_tv_book_total));
		click(p, R.id.bt_payment);
		payWithTheSmsCode(LIN);
		assertToast("支付成功");
		Intent next = shadowOf(p).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(order().s("id"), next.getStringExtra("m_order_id"));
		assertEquals("nosend", order().s("m_state"));
		// 100.00 minus 17.00 leaves 83.00.
		assertEquals("83.00", Store.account(LIN).s("m_money"));
		leave(p);
		// After leaving the screen, no SMS receivers are left registered.
		assertEquals(0, smsReceivers());
	}

	@Test
	public void aBalanceEqualToTheTotalIsEnough() {
		// A balance equal to the total passes the check and is spent down to 0.00.
		Store.account(LIN).set("m_money", "17.00");
		PublicPopupsPayActivity p = payScreen();
		click(p, R.id.bt_payment);
		payWithTheSmsCode(LIN);
		assertToast("支付成功");
		assertEquals("0.00", Store.account(LIN).s("m_money"));
	}

	@Test
	public void aboveTheBalanceRefusedAndThirdPartyLeavesItUnpaid() {
		Store.account(LIN).set("m_money", "10.00");
		PublicPopupsPayActivity p = payScreen();
		click(p, R.id.bt_payment);
		assertToast("余额不足，请换其它支付方式!");
		click(p, R.id.recharge_ll_weixin1);
		click(p, R.id.bt_payment);
		// Without a real third-party payment the screen reports it unfinished, and nothing is
		// charged.
		assertToast("支付未完成");
		assertEquals("nopay", order().s("m_state"));
		assertEquals("10.00", Store.account(LIN).s("m_money"));
	}
}
