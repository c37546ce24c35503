/*
 * Opens PayDetailActivity with the extras of a two-book cart checkout. It shows that a payment the
 * balance or the points cannot cover is refused, and that no order is created and no money, points
 * or stock change.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** Paying an order; a payment beyond the balance or the points is refused and changes nothing. */
public class PayDetailActivityTest extends LinOrderTestCase {

	/** PayDetailActivity as the cart's checkout starts it for 百年孤独 and 时间简史. */
	static PayDetailActivity payScreen() {
		// The two books go as parallel id and count lists, one copy each, against an 85-point
		// total.
		Intent i = new Intent().putExtra("积分", "85").putExtra("运费", "5.00").putExtra("管理费", "2.00")
				.putExtra("押金", "84.50").putExtra("take", "0").putExtra("address", "1").putExtra("free_manage", "0")
				.putExtra("m_love_manage", "0.00")
				.putStringArrayListExtra("id", new ArrayList<String>(Arrays.asList("2", "4")))
				.putStringArrayListExtra("count", new ArrayList<String>(Arrays.asList("1", "1")));
		return open(PayDetailActivity.class, i);
	}

	@Test
	public void paymentBeyondBalanceOrPointsIsRefused() {
		Store.Row lin = Store.account(LIN);
		// With money at 3.00, the balance check fails. The dialog's yes only leads to
		// RechargeActivity.
		lin.set("m_money", "3.00", "m_integ", "200");
		linSignIn(LIN, "123456");
		PayDetailActivity pay = payScreen();
		click(pay, R.id.immed_join_book_raake_btn);
		assertEquals("余额不足，无法完成交易！请尽快充值！", answerDialog(true));
		nextStarted(pay, RechargeActivity.class);
		assertTrue(Store.get().orders.rows.isEmpty());
		assertEquals("3.00", lin.s("m_money"));
		assertEquals("200", lin.s("m_integ"));

		lin.set("m_money", "100.00", "m_integ", "50");
		// The store and the profile are both set to 100.00 money and 50 points before the screen
		// is reopened, so the balance passes and the points decide.
		profile().edit().putString("m_integ", "50").putString("m_money", "100.00").putString("m_deposit", "0").commit();
		pay = payScreen();
		assertEquals("押金支付(余额：￥100.00)", text(pay, R.id.pay_detail_deposit_pay));
		assertEquals("", text(pay, R.id.iv_pay_detail_balance_hint));
		assertEquals("积分不足，建议使用押金支付", text(pay, R.id.iv_pay_detail_points_hint));
		click(pay, R.id.immed_join_book_raake_btn);
		// 50 points against the 85 asked is refused by a toast: no order is made and book 2's
		// listing still has 1 copy.
		assertEquals("积分不足!", lastToast());
		assertTrue(Store.get().orders.rows.isEmpty());
		assertEquals("1", Store.get().publics.find("book", "2").s("m_num"));
	}
}
