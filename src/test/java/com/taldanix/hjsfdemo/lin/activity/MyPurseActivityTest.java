/*
 * Tests 林's wallet as reached from the 我的 tab. The wallet shows balance, deposit, points, love
 * points and free tickets from the store, and each entry opens its own screen. A recharge is first
 * validated, then placed as an unpaid record for each payment way, leaving the balance as it was.
 * Finishing RechargeDetailActivity closes the recharge screen and then the balance screen, which
 * hands REFRESH back. Further tests cover the free-ticket list and the two love-point web pages.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

import backend.Store;

import org.junit.Test;

/** Wallet overview, recharge (unpaid), points and free tickets, love points. */
public class MyPurseActivityTest extends LinWalletTestCase {

	@Test
	public void walletShowsTheAssetsAndOpensTheirScreens() {
		// Only the deposit and the love value are set here; the 100.00 balance, 50 points and 1
		// free ticket asserted below are what 林 already has in the store.
		Store.account(LIN).set("m_deposit", "20.00", "m_love_value", "12");
		MyPurseActivity purse = purse();
		assertEquals("100.00元", text(purse, R.id.purse_balance_text));
		assertEquals("20.00元", text(purse, R.id.purse_deposit_text));
		assertEquals("50", text(purse, R.id.purse_integral_text));
		assertEquals("12", text(purse, R.id.purse_love_text));
		assertEquals("1", text(purse, R.id.purse_free_ticket_text));
		// The wallet also writes the deposit it showed into the profile.
		assertEquals("20.00", profile().getString("m_deposit", ""));

		click(purse, R.id.purse_balance_layout);
		BalanceActivity balance = follow(purse, BalanceActivity.class);
		assertEquals("100.00", text(balance, R.id.money_text));
		assertEquals("可提现100.00元", text(balance, R.id.withdrawals_text));
		click(purse, R.id.purse_deposit_layout);
		assertEquals("可解冻20.00元", text(follow(purse, DepositActivity.class), R.id.unfreeze));
		click(purse, R.id.purse_free_ticket_layout);
		nextStarted(purse, FreeTicketActivity.class);
		click(purse, R.id.purse_income_expense);
		nextStarted(purse, IncomeExpenseActivity.class);
	}

	@Test
	public void aRechargeIsPlacedAndStaysUnpaid() throws Exception {
		MyPurseActivity purse = purse();
		click(purse, R.id.purse_balance_layout);
		Intent toBalance = nextStarted(purse, BalanceActivity.class);
		// Each intent is taken with nextStarted and the screen is opened from it, so balance and
		// recharge are live activities whose results can be passed back by hand below.
		BalanceActivity balance = open(BalanceActivity.class, toBalance);
		click(balance, R.id.recharge_btn);
		Intent toRecharge = nextStarted(balance, RechargeActivity.class);
		RechargeActivity recharge = open(RechargeActivity.class, toRecharge);
		assertEquals(LIN, text(recharge, R.id.phone_tv));
		assertEquals("100.00元", text(recharge, R.id.balance_tv));
		click(recharge, R.id.btn_next_step);
		assertEquals("金额不能为空", lastToast());
		// "0" gets past the empty check but is refused by the zero check.
		typeText(recharge, R.id.amount_input, "0");
		click(recharge, R.id.btn_next_step);
		assertEquals("金额不能为0~", lastToast());

		// WeChat: a prepay is placed; the SDK stand-in sends nothing, so nothing is paid
		typeText(recharge, R.id.amount_input, "20");
		click(recharge, R.id.btn_next_step);
		// The recharge record for the WeChat way is found by m_way. The amount 20 is stored with
		// two decimals as 20.00, in state nopay.
		Store.Row wx = Store.get().recharges.find("m_way", "微信支付");
		assertEquals("20.00", wx.s("m_total_fee"));
		assertEquals("nopay", wx.s("m_state"));
		// the other way: the payment stand-in answers unpaid
		click(recharge, R.id.second_option);
		click(recharge, R.id.btn_next_step);
		// The second way answers asynchronously, so the test waits for the toast; String.valueOf
		// keeps a null toast from failing inside the wait.
		waitFor(() -> String.valueOf(lastToast()).startsWith("支付未完成"));
		assertTrue(lastToast().startsWith("支付未完成"));
		// Both attempts left a nopay record, 林's balance is unchanged, and no further screen was
		// started.
		assertEquals(2, Store.get().recharges.where("m_state", "nopay").size());
		assertEquals("100.00", Store.account(LIN).s("m_money"));
		assertNull(shadowOf(recharge).getNextStartedActivity());

		// a paid recharge's confirmation (as RechargeHandler opens it) closes the way back to the wallet
		RechargeDetailActivity done = open(RechargeDetailActivity.class, new Intent().putExtra("money", "￥20"));
		assertEquals("￥20", text(done, R.id.money_tv));
		click(done, R.id.btn_finish);
		// The detail screen's result is passed to recharge under RECHARGE_DONE, which makes
		// recharge finish. Recharge's own result, passed on to balance, makes balance finish too
		// with REFRESH.
		recharge.onActivityResult(ResultCodes.RECHARGE_DONE, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		assertTrue(recharge.isFinishing());
		shadowOf(balance).receiveResult(toRecharge, shadowOf(recharge).getResultCode(), new Intent());
		assertTrue(balance.isFinishing());
		assertEquals(ResultCodes.REFRESH, shadowOf(balance).getResultCode());
	}

	@Test
	public void pointsShowTheFreeTicketsUnusedAndUsed() {
		Store.Row lin = Store.account(LIN);
		// This free order (m_free 1), paid on the given date, yields the used-ticket row; the
		// unused row is 林's one remaining free ticket.
		Store.get().orders.add("m_kind", "swap", "user", lin.s("id"), "m_free", "1", "m_state", "nosend",
				"m_order", "202501010000001", "m_paytime", "2025-01-02 10:00:00");
		MyPurseActivity purse = purse();
		click(purse, R.id.purse_integral_layout);
		IntegralActivity points = follow(purse, IntegralActivity.class);
		assertEquals("50", text(points, R.id.tv_integral_score));
		assertEquals("免费换书次数：1", text(points, R.id.tv_integral_free_ticket));
		click(points, R.id.tv_integral_coupon_buttong);
		FreeTicketActivity tickets = follow(points, FreeTicketActivity.class);
		AdapterView<?> list = list(tickets, R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("未使用", listRowText(list, 0, R.id.ticket_item_status));
		assertEquals("已使用", listRowText(list, 1, R.id.ticket_item_status));
		assertEquals("免费换书1本", listRowText(list, 1, R.id.ticket_item_value));
		// The used ticket shows the order's pay date as its start.
		assertEquals("2025-01-02 至 长期有效", listRowText(list, 1, R.id.ticket_item_time));
	}

	@Test
	public void lovePointsOpenTheGradeAndTheRanking() {
		Store.account(LIN).set("m_love_value", "12");
		// 周 is given more love points than 林, so 周 is listed first in the ranking page.
		Store.account(ZHOU).set("m_love_value", "20");
		MyPurseActivity purse = purse();
		click(purse, R.id.purse_love_layout);
		LovePointActivity love = follow(purse, LovePointActivity.class);
		assertEquals("12", text(love, R.id.iui_mylove_num));
		click(love, R.id.tv_love_grade);
		WebView grade = (WebView) follow(love, LoveGradeActivity.class).findViewById(R.id.wv_pro);
		// The page loaded into the WebView must hold 林's name, love points and grade in this exact
		// markup.
		assertTrue(fetch(shadowOf(grade).getLastLoadedUrl()).contains("书友小林</p><p>爱心点：12</p><p>爱心等级：爱心新手"));
		click(love, R.id.tv_love_ranking);
		WebView ranking = (WebView) follow(love, LoveRankingActivity.class).findViewById(R.id.webView);
		assertTrue(fetch(shadowOf(ranking).getLastLoadedUrl()).contains("<li>书友小周 爱心点20</li><li>书友小林 爱心点12</li>"));
	}
}
