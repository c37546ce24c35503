/*
 * Covers wallet withdrawal against the Store, starting from LIN's 100.00 balance. withdraw() binds
 * one card and reaches the screen with that card chosen. ask() types an amount and confirms,
 * returning the SMS popup only if it is showing, so null means the screen refused before asking
 * for a code. submit() then requests, enters and sends the code. The success test checks the
 * balance, the withdrawal and trade rows and the success screen, and the refusal test checks each
 * amount rule in the order the screen applies them.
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
import android.widget.PopupWindow;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Withdraw to a bound bank card with the SMS code; the amount's rules. */
public class WithdrawActivityTest extends WalletTestCase {

	/** The withdraw screen, from the wallet, with the first bound card chosen. */
	private WithdrawActivity withdraw() {
		card("6222020200112233445", "中国工商银行");
		MyWalletActivity w = fromMe(LIN, R.id.fra_mywallet, MyWalletActivity.class).get();
		click(w, R.id.wallet_rl_withdraw);
		WithdrawActivity a = follow(w, WithdrawActivity.class);
		assertEquals("100.00", text(a, R.id.withdraw_tv_balance));
		assertEquals("请选择银行卡", text(a, R.id.withdraw_et_bank_card));
		tapListRow((ListView) a.findViewById(R.id.withdraw_lv_card_list), 0);
		// The chosen card is shown masked, keeping only the first and last four digits of the
		// number.
		assertEquals("中国工商银行(6222**********3445)", text(a, R.id.withdraw_et_bank_card));
		return a;
	}

	/** Types the amount and confirms; answers the SMS-code popup when it opens. */
	private static PopupWindow ask(WithdrawActivity a, String amount) {
		((EditText) a.findViewById(R.id.withdraw_et_withdraw_money)).setText(amount);
		click(a, R.id.withdraw_tv_sure);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// getLatestPopupWindow can still return an earlier popup after it has closed, so isShowing
		// decides whether this click opened one.
		return p != null && p.isShowing() ? p : null;
	}

	/** In the popup: asks for the code, types code (the one sent when null), submits. */
	private static void submit(PopupWindow p, String code) {
		View v = p.getContentView();
		v.findViewById(R.id.withdraw_verify_tv_get_number).performClick();
		idle();
		assertEquals("验证码已发送", lastToast());
		((EditText) v.findViewById(R.id.withdraw_verify_et_verify)).setText(code != null ? code : Store.lastSmsCode(LIN));
		v.findViewById(R.id.withdraw_verify_tv_sure).performClick();
		idle();
	}

	@Test
	public void withdrawsToTheChosenCardAndShowsTheWithdrawal() {
		WithdrawActivity a = withdraw();
		// Withdrawing 30 leaves 100.00 − 30.00 = 70.00; the trade row with status 1 records sign
		// and sum as -30.00, and 70.00 as the balance after.
		submit(ask(a, "30"), null);
		assertEquals("提现成功~", lastToast());
		assertTrue(a.isFinishing());
		assertEquals("70.00", Store.account(LIN).s("m_money"));
		Store.Row w = Store.get().withdraws.rows.get(0);
		assertEquals("30.00", w.s("m_price"));
		assertEquals("6222020200112233445", w.s("m_bank"));
		Store.Row t = Store.get().trades.latest("trade_status", "1").get(0);
		assertEquals("-30.00 70.00", t.s("m_sign") + t.s("m_sum") + " " + t.s("m_now_sum"));

		Intent next = shadowOf(a).getNextStartedActivity();
		// The success screen is opened from the started intent, whose code extra matches the
		// withdrawal row; it shows the card by its last four digits only.
		assertEquals(w.s("m_code"), next.getStringExtra("code"));
		WithdrawSuccessActivity s = open(WithdrawSuccessActivity.class, next);
		assertEquals(w.s("m_code"), text(s, R.id.withdraw_success_tv_code));
		assertEquals("中国工商银行(*3445)", text(s, R.id.withdraw_success_tv_way));
		assertEquals("￥30.00", text(s, R.id.withdraw_success_tv_price));
		click(s, R.id.withdraw_success_tv_sure);
		assertTrue(s.isFinishing());
	}

	@Test
	public void refusesNoAmountNoCardUnderTheMinimumAboveTheBalanceAndAWrongCode() {
		card("6222020200112233445", "中国工商银行");
		MyWalletActivity w = fromMe(LIN, R.id.fra_mywallet, MyWalletActivity.class).get();
		click(w, R.id.wallet_rl_withdraw);
		WithdrawActivity a = follow(w, WithdrawActivity.class);
		// The empty amount is refused first, and 30 with no card is refused next. After a card is
		// chosen, 9 falls below the minimum of 10 and 101 exceeds the 100.00 balance, while 100
		// itself passes to the code step.
		assertNull(ask(a, ""));
		assertEquals("金额不能为空~", lastToast());
		assertNull(ask(a, "30"));
		assertEquals("请选择提现银行卡~", lastToast());
		tapListRow((ListView) a.findViewById(R.id.withdraw_lv_card_list), 0);
		assertNull(ask(a, "9"));
		assertEquals("提现金额不能小于10~", lastToast());
		assertNull(ask(a, "101"));
		assertEquals("提现金额不能大于当前余额~", lastToast());

		// A wrong code leaves the balance at 100.00 and writes no withdrawal row.
		submit(ask(a, "100"), "0000");
		assertEquals("提现失败！", lastToast());
		assertEquals("100.00", Store.account(LIN).s("m_money"));
		assertTrue(Store.get().withdraws.rows.isEmpty());
		submit(ask(a, "100"), "0000");
		// After a second code request, one SMS receiver is registered while the screen is open,
		// and none after leaving.
		assertEquals(1, smsReceivers());
		leave(a);
		assertEquals(0, smsReceivers());
	}
}
