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

/** Jobs L29 withdraw with an SMS code, L30 bank cards: bind (pick the bank), unbind. */
public class WithdrawActivityTest extends LinWalletTestCase {
	static final String CARD = "6222021234567890";

	static void bindCard() {
		Store.get().cards.add("user", Store.account(LIN).s("id"), "m_bank", CARD, "m_bank_name", "中国工商银行",
				"m_pic", "", "m_user_name", "林小姐", "m_user_phone", LIN);
	}

	/** Asks to withdraw amount, then types the code just sent (or another) into the SMS popup. */
	static void withdraw(WithdrawActivity w, String amount, boolean rightCode) {
		type(w, R.id.withdraw_amount_edit, amount);
		click(w, R.id.withdraw_bt);
		String code = Store.lastSmsCode(LIN);
		w.smsPopup.getCodeEdit().setText("");
		w.smsPopup.getCodeEdit().setText(rightCode ? code : "1234".equals(code) ? "4321" : "1234");
		idle();
	}

	@Test
	public void withdrawsToABoundCardWithTheSmsCode() {
		bindCard();
		MyPurseActivity purse = purse();
		click(purse, R.id.purse_withdraw);
		Intent toWithdraw = started(purse, WithdrawActivity.class);
		WithdrawActivity w = build(WithdrawActivity.class, toWithdraw);
		assertEquals("100.00", text(w, R.id.withdraw_balance));
		AdapterView<?> cards = list(w, R.id.withdraw_bankcard_list);
		assertEquals("6222**********7890", rowText(cards, 0, R.id.text1));
		assertEquals("中国工商银行", rowText(cards, 0, R.id.text2));
		tapRow(cards, 0);
		assertEquals(CARD, text(w, R.id.withdraw_bankcard_edit));

		type(w, R.id.withdraw_amount_edit, "30");
		click(w, R.id.withdraw_bt);
		assertEquals("验证码已发送", toast());
		w.smsPopup.getCodeEdit().setText(Store.lastSmsCode(LIN));
		idle();
		assertEquals("提现成功~", toast());
		Intent toDetail = started(w, WithdrawSuccessActivity.class);
		Store.Row wd = Store.get().withdraws.find("m_bank", CARD);
		assertEquals(wd.s("m_code"), toDetail.getStringExtra("code"));
		assertEquals("70.00", Store.account(LIN).s("m_money"));

		WithdrawSuccessActivity done = build(WithdrawSuccessActivity.class, toDetail);
		assertEquals(wd.s("m_code"), text(done, R.id.withdraw_success_withdraw_code));
		assertEquals("中国工商银行(*7890)", text(done, R.id.withdraw_success_bank_card));
		assertEquals("￥30.00", text(done, R.id.withdraw_success_money));
		click(done, R.id.withdraw_success_active_bt);
		shadowOf(w).receiveResult(toDetail, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		assertTrue(w.isFinishing());
		shadowOf(purse).receiveResult(toWithdraw, shadowOf(w).getResultCode(), new Intent());
		idle();
		assertEquals("70.00元", text(purse, R.id.purse_balance_text));
	}

	@Test
	public void refusesUnderTheMinimumOverTheBalanceAndAWrongCode() {
		bindCard();
		signInLin();
		profile().edit().putString("bank_card", CARD).commit();
		WithdrawActivity w = build(WithdrawActivity.class, new Intent());
		type(w, R.id.withdraw_amount_edit, "5");
		click(w, R.id.withdraw_bt);
		assertEquals("提现金额不能小于10~", toast());
		assertNull(Store.lastSmsCode(LIN));

		Store.setSetting("withdraw_min", "50");
		withdraw(w, "20", true);
		assertEquals("提现金额不能小于50", toast());
		withdraw(w, "200", true);
		assertEquals("提现金额不能大于当前余额", toast());
		withdraw(w, "60", false);
		assertEquals("验证码错误", toast());
		assertTrue(Store.get().withdraws.rows.isEmpty());
		assertEquals("100.00", Store.account(LIN).s("m_money"));
		assertNull(shadowOf(w).getNextStartedActivity());
	}

	@Test
	public void bindsACardOfAPickedBankThenUnbindsIt() {
		signInLin();
		WithdrawActivity w = build(WithdrawActivity.class, new Intent());
		click(w, R.id.withdraw_bankcard_edit);
		Intent toCards = started(w, BankCardActivity.class);
		BankCardActivity cards = build(BankCardActivity.class, toCards);
		assertEquals(0, list(cards, R.id.card_list).getAdapter().getCount());
		click(cards, R.id.addcard_btn);
		Intent toAdd = started(cards, AddBankCardActivity.class);
		AddBankCardActivity add = build(AddBankCardActivity.class, toAdd);
		click(add, R.id.add_bank_card_bank_info);
		Intent toBanks = started(add, SelectBankActivity.class);
		SelectBankActivity banks = build(SelectBankActivity.class, toBanks);
		AdapterView<?> bankList = list(banks, R.id.bank_choice_list);
		assertEquals(5, bankList.getAdapter().getCount());
		assertEquals("中国建设银行", rowText(bankList, 1, R.id.bank_choice_name));
		tapRow(bankList, 1);
		shadowOf(add).receiveResult(toBanks, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("中国建设银行", text(add, R.id.add_bank_card_bank_name_value));

		type(add, R.id.add_bank_card_name_value, "林小姐");
		type(add, R.id.add_bank_card_phone_value, LIN);
		type(add, R.id.add_bank_card_card_number_value, "6217 0012");
		click(add, R.id.btn_add_bank_card);
		assertEquals("绑定失败", toast());
		type(add, R.id.add_bank_card_card_number_value, "6217001234567890123");
		click(add, R.id.btn_add_bank_card);
		assertEquals("绑定成功", toast());
		assertEquals(456, shadowOf(add).getResultCode());
		assertEquals("中国建设银行", Store.get().cards.find("m_bank", "6217001234567890123").s("m_bank_name"));
		shadowOf(cards).receiveResult(toAdd, 456, shadowOf(add).getResultIntent());
		assertEquals(123, shadowOf(cards).getResultCode());
		shadowOf(w).receiveResult(toCards, 123, shadowOf(cards).getResultIntent());
		idle();
		assertEquals("6217**********0123", text(w, R.id.withdraw_bankcard_edit));
		assertEquals("中国建设银行", rowText(list(w, R.id.withdraw_bankcard_list), 0, R.id.text2));

		BankCardActivity again = build(BankCardActivity.class, new Intent());
		assertEquals("6217**********0123", rowText(list(again, R.id.card_list), 0, R.id.s_bankname));
		tapRow(list(again, R.id.card_list), 0);
		RelieveBoundActivity relieve = open(again, RelieveBoundActivity.class);
		assertEquals("6217001234567890123", text(relieve, R.id.bank_number));
		click(relieve, R.id.remove_bound);
		assertEquals("解除绑定成功", toast());
		assertEquals(789, shadowOf(relieve).getResultCode());
		assertTrue(Store.get().cards.rows.isEmpty());
		assertEquals("", profile().getString("bank_card", "x"));
	}
}
