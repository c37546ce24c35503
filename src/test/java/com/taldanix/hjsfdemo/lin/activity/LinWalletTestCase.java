package com.taldanix.hjsfdemo.lin.activity;

import com.taldanix.hjsfdemo.R;

import backend.Store;

/** What the lin wallet and personal-list tests share: the wallet reached from 我的, a deposit order. */
abstract class LinWalletTestCase extends LinTestCase {

	/** Logs in as 林 and opens the wallet from the 我的 tab. */
	static MyPurseActivity purse() {
		MainActivity main = mine();
		click(main, R.id.purse_layout);
		return follow(main, MyPurseActivity.class);
	}

	/** Logs in as 林 through the login screen (the 我的 tab it opens is taken off the started list). */
	static void signInLin() {
		nextStarted(linSignIn(LIN, "123456"), MainActivity.class);
	}

	/** Logs in as 林 and shows the 我的 tab. */
	static MainActivity mine() {
		signInLin();
		return main("我的");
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
