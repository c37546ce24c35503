/*
 * `buyNow` opens `SettlementActivity` for `LIN` buying one listing from `ZHOU`. Mail adds 5 to the
 * 12.00 price, making 17.00, and paying by balance needs the SMS code. The tests check that a
 * balance equal to a total with cents is enough, that face-to-face with points off and a
 * third-party payment leaves the order unpaid, and that a balance below the total is refused.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;

/** Buy one book (百年孤独 from 书友小周) and pay for it. */
public class SettlementActivityTest extends CartTestCase {

	/**
	 * Assumes `LIN` has only the order this test created.
	 */
	private static Store.Row order() {
		return Store.get().orders.find("user", Store.account(LIN).s("id"));
	}

	/** Chooses pay by balance in the sheet, asks for the SMS code and confirms with it. */
	private static void payByBalance() {
		popup().findViewById(R.id.bt_payment).performClick();
		idle();
		payWithTheSmsCode(LIN);
	}

	@Test
	public void buysByMailAndPaysByBalance() {
		SettlementActivity a = buyNow();
		assertEquals("百年孤独", text(a, R.id.settlement_tv_book_name));
		assertEquals("林小姐", text(a, R.id.tv_address_name));
		assertEquals("5元", text(a, R.id.settlement_tv_book_postmoney));
		// 12.00 price plus 5 postage gives 17.00; face-to-face below drops the postage to 12.00.
		assertEquals("17.00元", text(a, R.id.tv_settlement_total_price));

		click(a, R.id.bt_payment);
		// The order is created on the first payment tap, before any payment is chosen.
		assertEquals("17.00", order().s("m_sum_price"));
		assertEquals("¥17.00元+15积分", text(popup(), R.id.alert_tv_book_total));
		payByBalance();
		assertToast("支付成功");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(order().s("id"), next.getStringExtra("m_order_id"));
		assertEquals("nosend", order().s("m_state"));
		// 100.00 balance minus 17.00 leaves 83.00. The listing's count drops to 0 after its one
		// copy is sold.
		assertEquals("83.00", Store.account(LIN).s("m_money"));
		assertEquals("35", Store.account(LIN).s("m_integ"));
		assertEquals("0", Store.get().publics.find("id", "3").s("m_num"));
	}

	@Test
	public void aTotalWithCentsIsPaidFromABalanceOfJustThatMuch() {
		// 12.55 plus 5 postage gives 17.55, exactly the balance, so paying leaves "0.00".
		Store.get().publics.find("id", "3").set("m_price_end", "12.55");
		Store.account(LIN).set("m_money", "17.55");
		SettlementActivity a = buyNow();
		assertEquals("17.55元", text(a, R.id.tv_settlement_total_price));
		click(a, R.id.bt_payment);
		payByBalance();
		assertToast("支付成功");
		assertEquals("0.00", Store.account(LIN).s("m_money"));
		leave(a);
		assertEquals(0, smsReceivers());
	}

	@Test
	public void faceToFaceWithCouponAndThirdPartyStaysUnpaid() {
		SettlementActivity a = buyNow();
		click(a, R.id.rl_shopingcart_business_way);
		// `dialog3` chooses face-to-face, as the stored `m_mode` confirms.
		shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOn(R.id.dialog3);
		idle();
		assertEquals("12.00元", text(a, R.id.tv_settlement_total_price));
		// Toggling points sends 0 as `m_sum_intege`.
		click(a, R.id.iv_business_integral);
		assertEquals("0", text(a, R.id.tv_business_integral));
		click(a, R.id.bt_payment);
		assertEquals("当面交易", order().s("m_mode"));
		assertEquals("12.00", order().s("m_sum_price"));
		assertEquals("0", order().s("m_sum_intege"));

		// Neither third-party choice completes the payment: the order stays "nopay", the balance
		// stays 100.00 and no order screen starts.
		popup().findViewById(R.id.recharge_ll_weixin).performClick();
		popup().findViewById(R.id.bt_payment).performClick();
		idle();
		assertToast("支付未完成");
		popup().findViewById(R.id.recharge_ll_zfb).performClick();
		popup().findViewById(R.id.bt_payment).performClick();
		idle();
		assertEquals("nopay", order().s("m_state"));
		assertEquals("100.00", Store.account(LIN).s("m_money"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aboveTheBalanceIsRefused() {
		// 15.00 is under the 17.00 total, so balance payment is refused and nothing is deducted.
		Store.account(LIN).set("m_money", "15.00");
		SettlementActivity a = buyNow();
		click(a, R.id.bt_payment);
		popup().findViewById(R.id.bt_payment).performClick();
		idle();
		assertToast("余额不足，请换其它支付方式!");
		assertEquals("nopay", order().s("m_state"));
		assertEquals("15.00", Store.account(LIN).s("m_money"));
	}
}
