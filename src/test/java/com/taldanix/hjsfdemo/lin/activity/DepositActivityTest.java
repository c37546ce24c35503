/*
 * Checks the wallet's deposit screens. An order of two books builds up a deposit. The unfreeze
 * screen lists one row per book and spends points to return each book's deposit to the balance.
 * The income and expense history lists trades, filters them by type and month, and opens the
 * matching detail. The first test builds its data through depositOrder; the second writes trades
 * and a withdrawal straight into the store. Both helpers click and then run the looper, so
 * dialogs, toasts and list updates exist before the asserts read them.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;

/** Deposit unfreeze (and its detail), income and expense history. */
public class DepositActivityTest extends LinWalletTestCase {

	static void unfreeze(AdapterView<?> list, int position) {
		// Clicks the label inside the row rather than the row itself.
		listRow(list, position).findViewById(R.id.addressLayout).performClick();
		idle();
	}

	/** Picks an option of the drop-down the filter opened. */
	static void pick(IncomeExpenseActivity a, int filter, int position) {
		click(a, filter);
		// The options live in the popup the filter click opened; the position is also used as the
		// item id.
		ListView options = (ListView) popup().findViewById(R.id.dropdown_list);
		options.performItemClick(null, position, position);
		idle();
	}

	@Test
	public void unfreezesADepositWithPointsAndRefusesWithoutEnough() {
		depositOrder("三体", "百年孤独");
		MyPurseActivity purse = purse();
		click(purse, R.id.purse_deposit_layout);
		DepositActivity deposit = follow(purse, DepositActivity.class);
		// 62.50 is 23.00 for 三体 plus 39.50 for 百年孤独, the deposit that remains once 三体 is unfrozen
		// below.
		assertEquals("62.50", text(deposit, R.id.deposit));
		click(deposit, R.id.unfreeze_text);
		Intent toUnfreeze = nextStarted(deposit, DepositUnfreezeActivity.class);
		// The started intent is opened as a real activity, so its result can later be handed back
		// to the deposit screen.
		DepositUnfreezeActivity screen = open(DepositUnfreezeActivity.class, toUnfreeze);
		AdapterView<?> list = list(screen, R.id.unfreeze_listView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("三体", listRowText(list, 0, R.id.book_name));
		assertEquals("23.00", listRowText(list, 0, R.id.need_deposit));
		assertEquals("解冻", listRowText(list, 0, R.id.addressLayout));

		unfreeze(list, 0);
		// Unfreezing 三体 returns its 23.00: the balance reads 123.00 and the deposit 39.50, which
		// the screen shows as ￥39.5 while the store keeps two decimals.
		assertEquals("已返还　￥23.00　至余额", screen.refundDialog.getMessageText().getText().toString());
		assertEquals("27", text(screen, R.id.integral));
		assertEquals("￥39.5", text(screen, R.id.unfreeze_deposit));
		Store.Row lin = Store.account(LIN);
		assertEquals("123.00", lin.s("m_money"));
		assertEquals("27", lin.s("m_integ"));
		assertEquals("39.50", lin.s("m_deposit"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("百年孤独", listRowText(list, 0, R.id.book_name));

		unfreeze(list, 0);
		// 27 points do not cover the remaining book, so the deposit and the row both stay.
		assertEquals("积分不足，无法解冻", lastToast());
		assertEquals("39.50", Store.account(LIN).s("m_deposit"));
		assertEquals(1, list.getAdapter().getCount());

		// The unfreeze result is handed back by hand; the deposit screen then opens the balance,
		// showing 123.0, and finishes.
		shadowOf(deposit).receiveResult(toUnfreeze, shadowOf(screen).getResultCode(), null);
		assertEquals("123.0", text(follow(deposit, BalanceActivity.class), R.id.money_text));
		assertTrue(deposit.isFinishing());
	}

	@Test
	public void incomeAndExpenseByTypeAndMonthOpenTheirDetails() {
		Store s = Store.get();
		String id = Store.account(LIN).s("id");
		Store.Row item = s.items.find("order", depositOrder("三体").s("id"));
		// Marks the 三体 item as unfrozen under code JD1; the two trades below carry JD1 in
		// m_account, and the detail screen later shows this item's points and time.
		item.set("m_unfreeze", "JD1", "m_unfreeze_points", "23", "m_unfreeze_time", "2025-01-03 09:00:00");
		// Status 2 is a points trade: it appears as -23 under the points filter but not in the
		// money list. Every added trade reuses the first trade's datetime.
		s.trades.add("user", id, "trade_status", "2", "m_way", "押金解冻", "m_sign", "-", "m_sum", "23",
				"m_content", "解冻《三体》押金", "m_datetime", s.trades.rows.get(0).s("m_datetime"), "m_account", "JD1");
		s.trades.add("user", id, "trade_status", "1", "m_way", "押金解冻", "m_sign", "+", "m_sum", "23.00",
				"m_content", "《三体》押金返还", "m_datetime", s.trades.rows.get(0).s("m_datetime"), "m_account", "JD1");
		s.withdraws.add("user", id, "m_code", "TX1", "m_price", "30.00", "m_bank", "6222021234567890",
				"m_bank_name", "中国工商银行", "m_time", "2025-01-03 10:00:00", "m_back", "0");
		s.trades.add("user", id, "trade_status", "1", "m_way", "提现", "m_sign", "-", "m_sum", "30.00",
				"m_content", "提现到中国工商银行", "m_datetime", s.trades.rows.get(0).s("m_datetime"), "m_account", "TX1");

		MyPurseActivity purse = purse();
		click(purse, R.id.purse_income_expense);
		IncomeExpenseActivity history = follow(purse, IncomeExpenseActivity.class);
		AdapterView<?> list = list(history, R.id.lv_income_detail);
		// Three money rows: the withdrawal, the 23.00 refund and the +100.00 trade already in the
		// store.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("提现到中国工商银行", listRowText(list, 0, R.id.tv_item_ied_reason));
		assertEquals("-30.00", listRowText(list, 0, R.id.tv_item_ied_num));
		assertEquals("+100.00", listRowText(list, 2, R.id.tv_item_ied_num));
		tapListRow(list, 0);
		assertEquals("TX1", nextStarted(history, WithdrawSuccessActivity.class).getStringExtra("code"));
		tapListRow(list, 2);
		// The +100.00 row starts nothing.
		assertNull(shadowOf(history).getNextStartedActivity());
		tapListRow(list, 1);
		// The refund row opens the unfreeze detail, filled from the item marked JD1.
		UnfreezeDetailActivity detail = follow(history, UnfreezeDetailActivity.class);
		assertEquals("+23.00", text(detail, R.id.activity_unfreezeDetail_money));
		assertEquals("三体", text(detail, R.id.activity_unfreezeDetail_bookname));
		assertEquals("-23积分", text(detail, R.id.activity_unfreezeDetail_points));
		assertEquals("2025-01-03 09:00:00", text(detail, R.id.activity_unfreezeDetail_date));

		pick(history, R.id.ll_ie_detail_type, 1);
		// Type option 1 switches to points: the list keeps the -23 points trade and a +50 one
		// already in the store.
		assertEquals("交易积分(点)", text(history, R.id.tv_ie_detail_summary));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("-23", listRowText(list, 0, R.id.tv_item_ied_num));
		assertEquals("+50", listRowText(list, 1, R.id.tv_item_ied_num));
		pick(history, R.id.ll_ie_detail_month, 1);
		// Month option 1 matches none of these rows, and an empty list brings up the empty-page
		// image.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, history.findViewById(R.id.iv_empty_page).getVisibility());
	}
}
