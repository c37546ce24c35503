package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.path.CommonConnection;

import backend.Store;

import org.json.JSONObject;

/**
 * What the lin cart, order and sending tests share. 林 (13800000001) exchanges 周's books
 * 百年孤独 (book 2, 40 points, deposit 39.50) and 时间简史 (book 4, 45 points, deposit 45.00).
 */
abstract class LinOrderTestCase extends LinTestCase {
	/** The row at position of an adapter a screen keeps, bound as its list shows it. */
	static View row(Adapter adapter, int position) {
		return adapter.getView(position, null, null);
	}

	/**
	 * 林 taps 寄书 or 捐书 (entry) on the home screen and picks the books at rows of his house (0 三体, 1 红楼梦);
	 * answers the screen the add button opens (next: SendBookRegisterActivity or DonateBookActivity).
	 */
	static <T extends Activity> T pickFromHome(int entry, Class<T> next, int... rows) {
		linSignIn(LIN, "123456");
		MainActivity main = main(null);
		click(main, entry);
		MyBookHomeActivity house = follow(main, MyBookHomeActivity.class);
		assertEquals(View.GONE, house.findViewById(R.id.btnMBH).getVisibility());
		for (int row : rows) {
			tapListRow(list(house, R.id.bookGrid), row);
		}
		assertEquals(View.VISIBLE, house.findViewById(R.id.btnMBH).getVisibility());
		click(house, R.id.btnMBH);
		return follow(house, next);
	}

	/** Posts to a lin URL as the lin screens do: a salt for the account, then m_token = md5(md5(pwd) + salt). */
	static JSONObject linPost(String phone, String url, String... kv) {
		String salt = postForm(ApiUrls.TOKEN, "m_account", phone).optString("data");
		String[] all = new String[kv.length + 2];
		all[0] = "m_token";
		all[1] = Store.md5(Store.md5(Store.account(phone).s("pwd")) + salt);
		System.arraycopy(kv, 0, all, 2, kv.length);
		return postForm(url, all);
	}

	/** 林 exchanges book bookId by points, delivered to the default address; answers the new order. */
	static Store.Row exchange(String bookId) {
		JSONObject o = linPost(LIN, ApiUrls.ORDER_PAY, "m_method", "0", "m_take", "0", "m_address", "1", "m_is_free", "0",
				"m_id[0]", bookId);
		assertEquals(o.toString(), "true", o.optString("status"));
		return Store.get().orders.rows.get(Store.get().orders.rows.size() - 1);
	}

	/** The seller ships an order through the activity version (its session token made up as a login would). */
	static void ship(Store.Row order) {
		Store.Row seller = Store.get().users.find("id", order.s("seller"));
		seller.set("m_token", "t" + seller.s("m_account"));
		JSONObject o = postForm(CommonConnection.SENDPATH, "m_token", seller.s("m_token"), "m_order_id", order.s("id"),
				"express_company", "顺丰快递", "express_number", "SF1234567890", "m_type", "1");
		assertEquals(o.toString(), "1", o.optString("code"));
	}
}
