package com.taldanix.hjsfdemo.lin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** What the lin wallet and personal-list jobs' tests share: the wallet reached from 我的, list rows, started screens. */
abstract class LinWalletTestCase extends LinTestCase {
	static final String LIN = "13800000001";

	/** Logs in as 林 and opens the wallet from the 我的 tab. */
	static MyPurseActivity purse() {
		MainActivity main = mine();
		click(main, R.id.purse_layout);
		return open(main, MyPurseActivity.class);
	}

	/** Logs in as 林 through the login screen (the 我的 tab it opens is taken off the started list). */
	static void signInLin() {
		started(linSignIn(LIN, "123456"), MainActivity.class);
	}

	/** Logs in as 林 and shows the 我的 tab. */
	static MainActivity mine() {
		signInLin();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("首页", "我的")).setup().get();
		idle();
		return main;
	}

	/** The screen that from started next, built with its intent, its first replies delivered. */
	static <T extends Activity> T open(Activity from, Class<T> target) {
		return build(target, started(from, target));
	}

	static <T extends Activity> T build(Class<T> target, Intent intent) {
		T next = Robolectric.buildActivity(target, intent).setup().get();
		idle();
		return next;
	}

	static AdapterView<?> list(Activity a, int id) {
		return (AdapterView<?>) a.findViewById(id);
	}

	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String rowText(AdapterView<?> list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
		idle();
	}

	/** Runs the main looper until the condition holds (work on other threads), at most 4 s. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	/** A swap order of 林's, received and paid by deposit, with one copy of each book (by name). */
	static Store.Row depositOrder(String... names) {
		Store s = Store.get();
		Store.Row lin = Store.account(LIN);
		Store.Row o = s.orders.add("m_kind", "swap", "user", lin.s("id"), "m_state", "nocomment", "m_payway", "押金支付",
				"m_order", "2025010100000" + (s.orders.rows.size() + 1));
		double deposit = 0;
		for (String name : names) {
			Store.Row b = s.books.find("m_name", name);
			s.items.add("order", o.s("id"), "book", b.s("id"), "m_count", "1", "m_intege", "0");
			deposit += b.d("m_price");
		}
		o.set("m_lin_deposit", String.format("%.2f", deposit));
		lin.set("m_deposit", String.format("%.2f", lin.d("m_deposit") + deposit));
		return o;
	}
}
