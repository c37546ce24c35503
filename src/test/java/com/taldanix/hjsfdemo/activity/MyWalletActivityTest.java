/*
 * Checks the wallet screens for the LIN account through the WalletTestCase helpers. fromMe enters
 * a screen from the "me" tab, follow checks and builds the next started activity, and open builds
 * one from an intent. The expected values reflect LIN's starting data: a 100.00 balance from one
 * top-up, 50 points from registration and no love points. Recharge, withdraw and help entries are
 * checked only for the screen they lead to.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;

import org.junit.Test;

/** The wallet (balance, transaction history) and the points and love points. */
public class MyWalletActivityTest extends WalletTestCase {

	@Test
	public void walletShowsTheAmountsAndListsTheTradesWithTheirDetails() {
		MyWalletActivity w = fromMe(LIN, R.id.fra_mywallet, MyWalletActivity.class).get();
		assertEquals("100.00元", text(w, R.id.tv_my_wallet_balance));
		assertEquals("50积分", text(w, R.id.tv_my_wallet_integral));
		assertEquals("0爱心点", text(w, R.id.tv_my_wallet_love_point));
		click(w, R.id.wallet_rl_recharge);
		follow(w, RechargeActivity.class);

		click(w, R.id.wallet_rl_record);
		TransactionRecordActivity r = follow(w, TransactionRecordActivity.class);
		ListView list = (ListView) r.findViewById(R.id.lv_transaction_record);
		// Two records mix points and money: row 0 is the registration points award and row 1 the
		// top-up.
		assertEquals(2, list.getAdapter().getCount());
		View points = listRow(list, 0);
		assertEquals("注册", text(points, R.id.record_tv_title));
		assertEquals("50", text(points, R.id.record_tv_sum));
		// The top-up's detail shows the signed amount and the balance right after it, 100.00.
		tapListRow(list, 1);
		TransactionDetailActivity d = follow(r, TransactionDetailActivity.class);
		assertEquals("充值", text(d, R.id.tv_transaction_detail_way));
		assertEquals("+100.00", text(d, R.id.tv_transaction_detail_sum));
		assertEquals("微信充值", text(d, R.id.tv_transaction_detail_account));
		assertEquals("100.00", text(d, R.id.tv_transaction_detail_now_sum));
	}

	@Test
	public void balanceShowsTheMoneyTradesAndLeadsToWithdrawAndRecharge() {
		BalanceDetailsActivity b = fromMe(LIN, R.id.fra5_ll_balance, BalanceDetailsActivity.class).get();
		assertEquals("¥ 100.00", text(b, R.id.tv_balance_total));
		ListView list = (ListView) b.findViewById(R.id.lv_transaction_record1);
		// Only the top-up appears here, so this list holds money trades and leaves out the points
		// record.
		assertEquals(1, list.getAdapter().getCount());
		tapListRow(list, 0);
		assertEquals("+100.00", text(follow(b, TransactionDetailActivity.class), R.id.tv_transaction_detail_sum));
		click(b, R.id.ll_detail_withdrawals);
		follow(b, WithdrawActivity.class);
		click(b, R.id.ll_detail_recharge);
		follow(b, RechargeActivity.class);
	}

	@Test
	public void rechargeResultShowsTheSumAndGoesToTheWallet() {
		// Opened straight from an intent whose money extra the screen shows after a ¥ sign.
		RechargeDetailActivity d = open(RechargeDetailActivity.class,
				new Intent().putExtra("money", "50.00"));
		assertEquals("¥50.00", text(d, R.id.recharge_detail_tv_money));
		click(d, R.id.recharge_detail_tv_to_main);
		follow(d, MyWalletActivity.class);
	}

	@Test
	public void pointsAndLovePointsShowTheirTotalsAndTrades() {
		IntegralDetailsActivity p = fromMe(LIN, R.id.fra5_ll_integral, IntegralDetailsActivity.class).get();
		// The points total is shown as a bare number, without the unit that the wallet adds.
		assertEquals("50", text(p, R.id.tv_balance_total2));
		ListView list = (ListView) p.findViewById(R.id.lv_transaction_record1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("注册", text(listRow(list, 0), R.id.record_tv_title));
		click(p, R.id.ll_detail_hua);
		// Spending points leads to the book list, and the help entry to the exchanged-books
		// screen.
		follow(p, MoreBookActivity.class);
		click(p, R.id.tv_use_help);
		follow(p, ExchangedBookActivity.class);

		// Built from an empty intent: zero love points and no records.
		LovePointDetailsActivity l = open(LovePointDetailsActivity.class, new Intent());
		assertEquals("0", text(l, R.id.tv_balance_total3));
		assertEquals(0, ((ListView) l.findViewById(R.id.lv_transaction_record1)).getAdapter().getCount());
		click(l, R.id.ll_detail_hua2);
		// Spending love points only shows a toast and starts no screen.
		assertEquals("敬请期待！", lastToast());
		click(l, R.id.ll_detail_zhuan2);
		follow(l, PublicWelfareActivity.class);
	}
}
