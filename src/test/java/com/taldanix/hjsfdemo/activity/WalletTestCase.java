package com.taldanix.hjsfdemo.activity;

import com.taldanix.hjsfdemo.BackendTestCase;

import backend.Store;

/** What the wallet tests share: the bank cards bound to 林's account. */
abstract class WalletTestCase extends BackendTestCase {
	// sample account 林: 100.00 yuan, 50 points, 0 love points; trades 充值 +100.00 and 注册 +50 (Seed)

	/** A bank card bound to 林's account. */
	static Store.Row card(String number, String bank) {
		return Store.get().cards.add("user", Store.account(LIN).s("id"), "m_bank", number, "m_bank_name", bank,
				"m_pic", "", "m_user_name", "林小姐", "m_user_phone", LIN);
	}
}
