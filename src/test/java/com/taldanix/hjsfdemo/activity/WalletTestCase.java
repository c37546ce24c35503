package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the wallet tests share: the way in from the "me" tab, following screens and results, rows, toasts. */
abstract class WalletTestCase extends BackendTestCase {
	// sample account 林: 100.00 yuan, 50 points, 0 love points; trades 充值 +100.00 and 注册 +50 (Seed)
	static final String LIN = "13800000001";

	/** Signs in, opens the "me" tab the login leads to and taps one of its tiles; answers the screen it starts. */
	static <T extends Activity> T fromMe(int tile, Class<T> type) {
		Intent home = shadowOf(signIn(LIN, "123456")).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		idle();
		click(main, tile);
		return follow(main, type);
	}

	/** Sets up the screen that from started last. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
		return open(type, next);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		T a = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return a;
	}

	/** Hands the result that done finished with back to caller, which started it with request. */
	static void back(Activity caller, Intent request, Activity done) {
		shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		idle();
	}

	/** A bank card bound to 林's account. */
	static Store.Row card(String number, String bank) {
		return Store.get().cards.add("user", Store.account(LIN).s("id"), "m_bank", number, "m_bank_name", bank,
				"m_pic", "", "m_user_name", "林小姐", "m_user_phone", LIN);
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The text of the last toast (the app's toasts are a layout with toast_tv). */
	static String toast() {
		java.util.List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		View v = shown.isEmpty() ? null : shown.get(shown.size() - 1).getView();
		return v == null ? null : text(v, R.id.toast_tv);
	}
}
