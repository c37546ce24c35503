/*
 * Robolectric tests cover withdrawing from the wallet and managing bank cards, with the backend
 * Store acting as the bank. Cards, withdrawals and the balance are Store rows, and lastSmsCode
 * returns the code each withdraw request sent. A withdrawal runs in three steps: enter the amount,
 * send, then type the code into the SMS popup, whose text change completes it. The card screens
 * chain from withdraw to card list to add card to bank picker, and returnTo passes each result
 * back so the caller reloads.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;

/** Withdraw with an SMS code, bank cards: bind (pick the bank), unbind. */
public class WithdrawActivityTest extends LinWalletTestCase {
	/**
	 * A 16-digit card number, shown masked as its first four digits, ten stars and its last four.
	 */
	static final String CARD = "6222021234567890";

	/**
	 * Binds CARD to LIN directly in the Store, skipping the card screens.
	 */
	static void bindCard() {
		Store.get().cards.add("user", Store.account(LIN).s("id"), "m_bank", CARD, "m_bank_name", "中国工商银行",
				"m_pic", "", "m_user_name", "林小姐", "m_user_phone", LIN);
	}

	/** Asks to withdraw amount, then types the code just sent (or another) into the SMS popup. */
	static void withdraw(WithdrawActivity w, String amount, boolean rightCode) {
		typeText(w, R.id.withdraw_amount_edit, amount);
		click(w, R.id.withdraw_bt);
		String code = Store.lastSmsCode(LIN);
		// Empties the popup's field before the code is typed, so each call starts from a blank
		// code.
		w.smsPopup.getCodeEdit().setText("");
		// The wrong code is chosen to differ from the real one: "4321" when the real code is
		// "1234", otherwise "1234".
		w.smsPopup.getCodeEdit().setText(rightCode ? code : "1234".equals(code) ? "4321" : "1234");
		idle();
	}

	@Test
	public void withdrawsToABoundCardWithTheSmsCode() {
		bindCard();
		MyPurseActivity purse = purse();
		click(purse, R.id.purse_withdraw);
		Intent toWithdraw = nextStarted(purse, WithdrawActivity.class);
		WithdrawActivity w = open(WithdrawActivity.class, toWithdraw);
		// LIN starts with 100.00, so withdrawing 30 leaves 100 - 30 = 70.00, both in the Store and
		// on the purse after it reloads.
		assertEquals("100.00", text(w, R.id.withdraw_balance));
		AdapterView<?> cards = list(w, R.id.withdraw_bankcard_list);
		assertEquals("6222**********7890", listRowText(cards, 0, R.id.text1));
		assertEquals("中国工商银行", listRowText(cards, 0, R.id.text2));
		tapListRow(cards, 0);
		assertEquals(CARD, text(w, R.id.withdraw_bankcard_edit));

		typeText(w, R.id.withdraw_amount_edit, "30");
		click(w, R.id.withdraw_bt);
		assertEquals("验证码已发送", lastToast());
		// Entering the code in the popup completes the withdrawal with no further click.
		w.smsPopup.getCodeEdit().setText(Store.lastSmsCode(LIN));
		idle();
		assertEquals("提现成功~", lastToast());
		Intent toDetail = nextStarted(w, WithdrawSuccessActivity.class);
		Store.Row wd = Store.get().withdraws.find("m_bank", CARD);
		// The withdraw code passed to the success screen is the one held by the Store row for this
		// card.
		assertEquals(wd.s("m_code"), toDetail.getStringExtra("code"));
		assertEquals("70.00", Store.account(LIN).s("m_money"));

		WithdrawSuccessActivity done = open(WithdrawSuccessActivity.class, toDetail);
		assertEquals(wd.s("m_code"), text(done, R.id.withdraw_success_withdraw_code));
		// The card shows as the bank name plus a star and the last four digits.
		assertEquals("中国工商银行(*7890)", text(done, R.id.withdraw_success_bank_card));
		assertEquals("￥30.00", text(done, R.id.withdraw_success_money));
		click(done, R.id.withdraw_success_active_bt);
		returnTo(w, toDetail, done);
		assertTrue(w.isFinishing());
		// The purse receives the withdraw screen's result code through receiveResult and reloads
		// its balance text.
		shadowOf(purse).receiveResult(toWithdraw, shadowOf(w).getResultCode(), new Intent());
		idle();
		assertEquals("70.00元", text(purse, R.id.purse_balance_text));
	}

	@Test
	public void refusesUnderTheMinimumOverTheBalanceAndAWrongCode() {
		bindCard();
		signInLin();
		profile().edit().putString("bank_card", CARD).commit();
		WithdrawActivity w = open(WithdrawActivity.class, new Intent());
		typeText(w, R.id.withdraw_amount_edit, "5");
		click(w, R.id.withdraw_bt);
		// An amount below the default minimum of 10 is refused before any code is sent, so
		// lastSmsCode is still null.
		assertEquals("提现金额不能小于10~", lastToast());
		assertNull(Store.lastSmsCode(LIN));

		// Raising the minimum to 50 in the Store settings makes 20 fail. Then 200 is over the
		// 100.00 balance, and 60 passes both checks but gets a wrong code.
		Store.setSetting("withdraw_min", "50");
		withdraw(w, "20", true);
		assertEquals("提现金额不能小于50", lastToast());
		withdraw(w, "200", true);
		assertEquals("提现金额不能大于当前余额", lastToast());
		withdraw(w, "60", false);
		assertEquals("验证码错误", lastToast());
		// One SMS receiver stays registered while the screen is open and is removed when the
		// screen is left.
		assertEquals(1, smsReceivers());
		leave(w);
		assertEquals(0, smsReceivers());
		// None of the refused attempts writes a withdrawal or changes the balance.
		assertTrue(Store.get().withdraws.rows.isEmpty());
		assertEquals("100.00", Store.account(LIN).s("m_money"));
		assertNull(shadowOf(w).getNextStartedActivity());
	}

	@Test
	public void aReloadedCardListPicksTheCardItShows() {
		bindCard();
		signInLin();
		WithdrawActivity w = open(WithdrawActivity.class, new Intent());
		// on the card screen the card is unbound and another bound
		Store.get().cards.rows.clear();
		Store.get().cards.add("user", Store.account(LIN).s("id"), "m_bank", "6217001234567890123", "m_bank_name", "中国建设银行",
				"m_pic", "", "m_user_name", "林小姐", "m_user_phone", LIN);
		click(w, R.id.withdraw_bankcard_edit);
		// Result code 123 from the card screen makes the withdraw screen reload its card list. Row
		// 0 is then the new card, and tapping it saves that number, not the old one, in the
		// profile.
		shadowOf(w).receiveResult(nextStarted(w, BankCardActivity.class), 123, new Intent());
		idle();
		tapListRow(list(w, R.id.withdraw_bankcard_list), 0);
		assertEquals("6217001234567890123", profile().getString("bank_card", ""));
	}

	@Test
	public void bindsACardOfAPickedBankThenUnbindsIt() {
		signInLin();
		WithdrawActivity w = open(WithdrawActivity.class, new Intent());
		click(w, R.id.withdraw_bankcard_edit);
		Intent toCards = nextStarted(w, BankCardActivity.class);
		BankCardActivity cards = open(BankCardActivity.class, toCards);
		assertEquals(0, list(cards, R.id.card_list).getAdapter().getCount());
		click(cards, R.id.addcard_btn);
		Intent toAdd = nextStarted(cards, AddBankCardActivity.class);
		AddBankCardActivity add = open(AddBankCardActivity.class, toAdd);
		click(add, R.id.add_bank_card_bank_info);
		Intent toBanks = nextStarted(add, SelectBankActivity.class);
		SelectBankActivity banks = open(SelectBankActivity.class, toBanks);
		AdapterView<?> bankList = list(banks, R.id.bank_choice_list);
		// The bank picker lists five banks. Row 1 is 中国建设银行, which the add form shows once the
		// pick is returned.
		assertEquals(5, bankList.getAdapter().getCount());
		assertEquals("中国建设银行", listRowText(bankList, 1, R.id.bank_choice_name));
		tapListRow(bankList, 1);
		returnTo(add, toBanks, banks);
		assertEquals("中国建设银行", text(add, R.id.add_bank_card_bank_name_value));

		typeText(add, R.id.add_bank_card_name_value, "林小姐");
		typeText(add, R.id.add_bank_card_phone_value, LIN);
		// A partial number containing a space fails to bind; the full 19-digit number succeeds.
		typeText(add, R.id.add_bank_card_card_number_value, "6217 0012");
		click(add, R.id.btn_add_bank_card);
		assertEquals("绑定失败", lastToast());
		typeText(add, R.id.add_bank_card_card_number_value, "6217001234567890123");
		click(add, R.id.btn_add_bank_card);
		assertEquals("绑定成功", lastToast());
		// Result codes chain back: the add form sets 456, the card list then sets 123, and the
		// withdraw screen shows the new card masked.
		assertEquals(456, shadowOf(add).getResultCode());
		assertEquals("中国建设银行", Store.get().cards.find("m_bank", "6217001234567890123").s("m_bank_name"));
		returnTo(cards, toAdd, add);
		assertEquals(123, shadowOf(cards).getResultCode());
		returnTo(w, toCards, cards);
		// A 19-digit number is masked the same way, with four digits at each end and ten stars
		// between.
		assertEquals("6217**********0123", text(w, R.id.withdraw_bankcard_edit));
		assertEquals("中国建设银行", listRowText(list(w, R.id.withdraw_bankcard_list), 0, R.id.text2));

		BankCardActivity again = open(BankCardActivity.class, new Intent());
		assertEquals("6217**********0123", listRowText(list(again, R.id.card_list), 0, R.id.s_bankname));
		tapListRow(list(again, R.id.card_list), 0);
		RelieveBoundActivity relieve = follow(again, RelieveBoundActivity.class);
		assertEquals("6217001234567890123", text(relieve, R.id.bank_number));
		click(relieve, R.id.remove_bound);
		assertEquals("解除绑定成功", lastToast());
		// Unbinding sets result 789, deletes the Store row and empties the bank_card saved in the
		// profile.
		assertEquals(789, shadowOf(relieve).getResultCode());
		assertTrue(Store.get().cards.rows.isEmpty());
		assertEquals("", profile().getString("bank_card", "x"));
	}
}
