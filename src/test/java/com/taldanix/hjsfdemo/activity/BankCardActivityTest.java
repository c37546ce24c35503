/*
 * Walks the card flow of the wallet screens: the withdraw screen opens the card list, which opens
 * the add-card screen, which opens the bank picker. Each step is started for a result and opened
 * by hand. back() feeds a finished screen's result to the screen that started it, so a test can
 * follow a card from the add screen back to the withdraw screen. Backend state is read directly
 * through Store.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;

/** Bank cards for withdrawal — add one with the bank picked from a list, unbind one. */
public class BankCardActivityTest extends WalletTestCase {
	/**
	 * Kept from cards() so that a test can later deliver the card list's result to it.
	 */
	private WithdrawActivity withdraw;
	/**
	 * Kept so that back() can match the result to the request that started the screen.
	 */
	private Intent toCards, toAdd;

	/** The card screen as the withdraw screen's card field opens it. */
	private BankCardActivity cards() {
		MyWalletActivity w = fromMe(LIN, R.id.fra_mywallet, MyWalletActivity.class).get();
		click(w, R.id.wallet_rl_withdraw);
		withdraw = follow(w, WithdrawActivity.class);
		click(withdraw, R.id.withdraw_et_bank_card);
		// The request intent is kept so that receiveResult can later match it; a plain
		// next-started lookup would not give the request.
		toCards = shadowOf(withdraw).getNextStartedActivityForResult().intent;
		return open(BankCardActivity.class, toCards);
	}

	private static void fill(AddBankCardActivity a, String name, String number, String phone) {
		((EditText) a.findViewById(R.id.add_card_et_name)).setText(name);
		((EditText) a.findViewById(R.id.add_card_et_card_number)).setText(number);
		((EditText) a.findViewById(R.id.add_card_et_card_phone)).setText(phone);
		click(a, R.id.add_card_tv_sure);
	}

	/** Hands the result that done finished with back to caller, which started it with request. */
	private static void back(Activity caller, Intent request, Activity done) {
		// done must already have set its result; this delivers that result code and data to
		// caller's onActivityResult.
		shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		idle();
	}

	/** The add-card screen with the bank at position picked in the bank list. */
	private AddBankCardActivity addWithBank(BankCardActivity c, int position) {
		click(c, R.id.bank_card_ll_add_card);
		toAdd = shadowOf(c).getNextStartedActivityForResult().intent;
		AddBankCardActivity a = open(AddBankCardActivity.class, toAdd);
		click(a, R.id.add_card_ll_add_bank);
		Intent toBanks = shadowOf(a).getNextStartedActivityForResult().intent;
		SelectBankActivity banks = open(SelectBankActivity.class, toBanks);
		ListView list = (ListView) banks.findViewById(R.id.select_bank_lv_data);
		// The bank picker is expected to list five banks; position indexes into that list.
		assertEquals(5, list.getAdapter().getCount());
		tapListRow(list, position);
		// The picked bank reaches the add screen only through this result, which is why the bank
		// name can be read right after.
		back(a, toBanks, banks);
		return a;
	}

	@Test
	public void addsACardOfThePickedBankAndHandsItToWithdraw() {
		BankCardActivity c = cards();
		assertEquals(View.GONE, c.findViewById(R.id.bank_card_ll_card_list).getVisibility());
		AddBankCardActivity a = addWithBank(c, 1);
		assertEquals("中国建设银行", text(a, R.id.add_card_tv_name));
		fill(a, "林小姐", "6217000010001234569", "13800000001");
		assertEquals("绑定成功", lastToast());
		// Checks the stored row itself, not only the toast: the card must belong to LIN's account
		// id and carry the picked bank's name.
		Store.Row card = Store.get().cards.find("user", Store.account(LIN).s("id"), "m_bank", "6217000010001234569");
		assertEquals("中国建设银行", card.s("m_bank_name"));

		back(c, toAdd, a);
		// Getting the add result makes the card list finish, which hands the new card on to the
		// withdraw screen.
		assertTrue(c.isFinishing());
		back(withdraw, toCards, c);
		// The withdraw field shows the bank name and the 19-digit number with only its first and
		// last four digits visible.
		assertEquals("中国建设银行(6217**********4569)", text(withdraw, R.id.withdraw_et_bank_card));
		assertEquals(1, ((ListView) withdraw.findViewById(R.id.withdraw_lv_card_list)).getAdapter().getCount());
	}

	@Test
	public void unbindsACardAndForgetsItAsTheWithdrawCard() {
		card("6222020200112233446", "中国工商银行");
		BankCardActivity c = cards();
		tapListRow((ListView) withdraw.findViewById(R.id.withdraw_lv_card_list), 0); // the card to withdraw to
		ListView list = (ListView) c.findViewById(R.id.bank_card_mlv_data);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("6222**********3446", text(listRow(list, 0), R.id.item_withdraw_tv_number2));
		// Tapping a bound card opens the unbind screen for a result.
		tapListRow(list, 0);
		Intent toUnbind = shadowOf(c).getNextStartedActivityForResult().intent;
		RelieveBoundActivity r = open(RelieveBoundActivity.class, toUnbind);
		assertEquals("中国工商银行", text(r, R.id.relieve_card_tv_card_name));
		assertEquals("6222020200112233446", text(r, R.id.relieve_card_tv_card_number));
		click(r, R.id.relieve_card_tv_sure);
		assertEquals("解除绑定成功", lastToast());
		assertTrue(Store.get().cards.rows.isEmpty());
		// The "?" default separates a missing key from a stored empty value, so this requires
		// bank_card to be present and cleared.
		assertEquals("", c.getSharedPreferences("UserProfile", Context.MODE_PRIVATE).getString("bank_card", "?"));
		back(c, toUnbind, r);
		assertEquals(View.GONE, c.findViewById(R.id.bank_card_ll_card_list).getVisibility());
		// After an unbind, the card list stays open and only sets its result code.
		assertFalse(c.isFinishing());
		assertEquals(123, shadowOf(c).getResultCode());
	}

	@Test
	public void refusesMissingFieldsABadCardNumberABadPhoneAndACardBoundTwice() {
		card("6222020200112233446", "中国工商银行");
		AddBankCardActivity a = addWithBank(cards(), 0);
		// Each row gives name, card number, phone and the expected toast; the same add screen is
		// reused for every case. The last row repeats the card set up at the start of the test.
		String[][] cases = {{"", "6217000010001234569", "13800000001", "内容不能为空"},
				{"林小姐", "6217000010001234560", "13800000001", "请输入正确的银行卡号码~"},
				{"林小姐", "6217000010001234569", "12345", "请输入正确的手机号码~"},
				{"林小姐", "6222020200112233446", "13800000001", "绑定失败"}};
		for (String[] k : cases) {
			fill(a, k[0], k[1], k[2]);
			assertEquals(k[3], lastToast());
		}
		assertFalse(a.isFinishing());
		// Only the card set up at the start remains, so none of the four attempts stored a row.
		assertEquals(1, Store.get().cards.rows.size());
	}
}
