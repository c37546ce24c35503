package com.taldanix.hjsfdemo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** What the cart and payment tests share: cart seeding, the app's image toasts. */
abstract class CartTestCase extends BackendTestCase {
	// sample listings (Seed): 1 红楼梦 15.00+20 (林, 全新 1, 九成新 1), 2 三体 8.00+10 (林, 九成新 2),
	// 3 百年孤独 12.00+15 (周, 全新 1), 4 时间简史 18.00+20 (周, 九成新 1)
	static final String PWD = "123456";

	/** Puts count copies of listing in condition into the account's cart, as adding to the cart does. */
	static Store.Row cart(String phone, String listing, String condition, int count) {
		return Store.get().cart.add("user", Store.account(phone).s("id"), "listing", listing, "m_new", condition,
				"m_count", count, "created", "2026-01-01 00:00:00");
	}

	/** In the code popup: asks for the SMS code, then confirms with the one sent to phone. */
	static void payWithTheSmsCode(String phone) {
		popup().findViewById(R.id.withdraw_verify_tv_get_number).performClick();
		idle();
		((EditText) popup().findViewById(R.id.withdraw_verify_et_verify)).setText(Store.lastSmsCode(phone));
		popup().findViewById(R.id.withdraw_verify_tv_sure).performClick();
		idle();
	}

	/** Logs in through the login screen and lands on "me" (which keeps the profile's phone), as the app does. */
	static void login(String phone) {
		Intent me = shadowOf(signIn(phone, PWD)).getNextStartedActivity();
		Robolectric.buildActivity(MainActivity.class, me).setup();
		idle();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** 林 buys 书友小周's 全新 百年孤独 (listing 3): the settlement screen as the book page's "buy" opens it. */
	static SettlementActivity buyNow() {
		login(LIN);
		Intent buy = new Intent().putExtra("m_account", ZHOU).putExtra("pic", Store.account(ZHOU).s("m_pic"))
				.putExtra("nickname", "书友小周").putExtra("book_id", "9787544253994").putExtra("m_pic", "")
				.putExtra("m_publicer", ZHOU).putExtra("t_new", "全新").putExtra("m_public_id", "3");
		return open(SettlementActivity.class, buy);
	}

	/** Texts of the toasts shown so far (the app's toasts are a layout with toast_tv). */
	static String toasts() {
		StringBuilder sb = new StringBuilder();
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (Toast t : shown) {
			String text = toastText(t);
			sb.append(text == null ? "" : text).append('|');
		}
		return sb.toString();
	}

	static void assertToast(String text) {
		String all = toasts();
		if (!all.contains(text)) {
			throw new AssertionError("no toast " + text + " in " + all);
		}
	}
}
