/*
 * Drives checkout from the cart to a paid order against the in-memory Store backend. settle()
 * fills ZHOU's cart and address book and walks from the cart screen to settlement, and
 * pickAddress() completes the address round trip that the payment steps need. The tests check the
 * totals before and after postage, the order row that appears as nopay once payment starts, and
 * how the balance and cart change after the SMS-confirmed payment. The refusal tests check that no
 * order is filed without an address, and that both the screen and the server turn away a balance
 * below the total.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Check out the cart (address per seller, postage) and pay by balance. */
public class SettlementListActivityTest extends CartTestCase {

	/** From the cart with both books chosen to the settlement screen. */
	private SettlementListActivity settle() {
		// The address is stored with m_default 1 under ZHOU's account id, so the picker in
		// pickAddress() has a row to offer.
		login(ZHOU);
		Store.get().addresses.add("user", Store.account(ZHOU).s("id"), "m_name", "周先生", "m_phone", ZHOU,
				"m_city", "广东省 广州市 海珠区", "m_address", "江南大道1号", "m_default", "1");
		cart(ZHOU, "1", "全新", 1);
		cart(ZHOU, "2", "九成新", 1);
		ShoppingCartActivity c = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		idle();
		// Both books are chosen before settling; the expected ¥23.00 and 30 points are the
		// 15.00+20 and 8.00+10 of the two rows, as the cart test's totals show.
		click(c, R.id.more_choose);
		click(c, R.id.bt_settlement);
		return follow(c, SettlementListActivity.class);
	}

	/** Picks the first address for the first seller; the chosen address and postage come back. */
	private void pickAddress(SettlementListActivity s) {
		ListView shops = (ListView) s.findViewById(R.id.lv_shopping_cart);
		listRow(shops, 0).findViewById(R.id.add_receipt_address).performClick();
		// The address picker is started for a result, so its intent is taken from the shadow and
		// reused both to build the picker and to hand its result back.
		Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
		SettingReceiptAddressCartActivity a = Robolectric.buildActivity(SettingReceiptAddressCartActivity.class, pick).setup().get();
		idle();
		tapListRow((ListView) a.findViewById(R.id.lv_setting_receipt_address), 0);
		// Tapping a row sets the result and finishes the picker; receiveResult then delivers that
		// result to the settlement screen, and idle() lets the list redraw with the address and
		// postage.
		assertTrue(a.isFinishing());
		shadowOf(s).receiveResult(pick, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		idle();
	}

	@Test
	public void checksOutTwoBooksAndPaysByBalance() {
		SettlementListActivity s = settle();
		assertEquals("¥23.00元", text(s, R.id.tv_settlement_total_price));
		assertEquals("30积分", text(s, R.id.tv_settlement_total_integral));
		// Picking the address adds the 5元 postage to the total: 23.00 + 5.00 = 28.00.
		pickAddress(s);
		View shop = listRow((ListView) s.findViewById(R.id.lv_shopping_cart), 0);
		assertEquals("广东省 广州市 海珠区江南大道1号", text(shop, R.id.address_city));
		assertEquals("5元", text(shop, R.id.item_set_tv_freight));
		assertEquals("28.00元", text(s, R.id.tv_settlement_total_price));

		// The first payment click already files the order as nopay with the sum including postage;
		// the popup then confirms money plus points.
		click(s, R.id.bt_payment);
		Store.Row order = Store.get().orders.find("user", Store.account(ZHOU).s("id"));
		assertEquals("nopay", order.s("m_state"));
		assertEquals("28.00", order.s("m_sum_price"));
		assertEquals("¥28.00元+30积分", text(popup(), R.id.alert_tv_book_total));
		popup().findViewById(R.id.bt_payment).performClick();
		idle();
		// After the SMS code is accepted, the order moves to nosend, the balance falls by the
		// 28.00 total to 172.00, and the paid books leave the cart.
		payWithTheSmsCode(ZHOU);

		assertToast("支付成功");
		MyOrderActivity orders = follow(s, MyOrderActivity.class);
		assertEquals("back", orders.getIntent().getStringExtra("back"));
		assertEquals("待收货", text(listRow((ListView) orders.findViewById(R.id.order_lv_data), 0), R.id.myorder_tv_status));
		assertEquals("nosend", order.s("m_state"));
		assertEquals("172.00", Store.account(ZHOU).s("m_money"));
		assertEquals("50", Store.account(ZHOU).s("m_integ"));
		assertTrue(Store.get().cart.where("user", Store.account(ZHOU).s("id")).isEmpty());
		// Once the screen is left, no SMS receivers remain registered.
		leave(s);
		assertEquals(0, smsReceivers());
	}

	@Test
	public void showsPricesWithCentsToTwoDecimals() {
		// Setting book 1's m_price_end to 12.55 shows that cents are kept: the row total is 12.55
		// + 8.00 = ¥20.55, and with 5.00 postage the total is 25.55.
		Store.get().publics.find("id", "1").set("m_price_end", "12.55");
		SettlementListActivity s = settle();
		assertEquals("¥20.55元", text(listRow((ListView) s.findViewById(R.id.lv_shopping_cart), 0), R.id.item_sett_tv_total));
		pickAddress(s);
		assertEquals("25.55元", text(s, R.id.tv_settlement_total_price));
	}

	@Test
	public void refusesWithoutAddressAndAboveTheBalance() {
		// 25.00 lies between the 23.00 goods total and the 28.00 total with postage, so the
		// refusal only appears once postage is added.
		Store.account(ZHOU).set("m_money", "25.00");
		SettlementListActivity s = settle();
		// Without an address, the payment click stops at a toast and no order row is written.
		click(s, R.id.bt_payment);
		assertToast("请选择地址");
		assertNull(Store.get().orders.find("user", Store.account(ZHOU).s("id")));

		pickAddress(s);
		click(s, R.id.bt_payment);
		popup().findViewById(R.id.bt_payment).performClick();
		idle();
		assertToast("余额不足，请换其它支付方式!");
		// The refused payment leaves the order filed at the first click unpaid and the balance
		// untouched.
		assertEquals("nopay", Store.get().orders.find("user", Store.account(ZHOU).s("id")).s("m_state"));
		assertEquals("25.00", Store.account(ZHOU).s("m_money"));
	}

	@Test
	public void serverChecksTheCodeAndTheBalance() {
		SettlementListActivity s = settle();
		pickAddress(s);
		click(s, R.id.bt_payment);
		popup().findViewById(R.id.bt_payment).performClick();
		idle();
		// A code is requested first, so one has been sent; the typed 0000 is expected not to match
		// it.
		popup().findViewById(R.id.withdraw_verify_tv_get_number).performClick();
		idle();
		((EditText) popup().findViewById(R.id.withdraw_verify_et_verify)).setText("0000");
		popup().findViewById(R.id.withdraw_verify_tv_sure).performClick();
		idle();
		assertToast("验证码错误");
		// the balance shrinks after the screen read it: the server refuses what the screen let through
		Store.account(ZHOU).set("m_money", "20.00");
		((EditText) popup().findViewById(R.id.withdraw_verify_et_verify)).setText(Store.lastSmsCode(ZHOU));
		popup().findViewById(R.id.withdraw_verify_tv_sure).performClick();
		idle();
		// The server's refusal carries its own toast text; the order stays nopay and the lowered
		// 20.00 balance is not charged.
		assertToast("余额不足|");
		assertEquals("nopay", Store.get().orders.find("user", Store.account(ZHOU).s("id")).s("m_state"));
		assertEquals("20.00", Store.account(ZHOU).s("m_money"));
	}
}
