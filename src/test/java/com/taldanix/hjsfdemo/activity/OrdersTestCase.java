package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.path.CommonConnection;

import backend.Store;

import org.json.JSONObject;

/**
 * What the order tests share: orders placed and moved on through the backend's own endpoints
 * (checkout, balance payment, shipping, receipt, rating), the order screens' tabs.
 */
abstract class OrdersTestCase extends BackendTestCase {
	// 林 sells listings 1 (红楼梦 15.00+20) and 2 (三体 8.00+10); 周 sells 3 (百年孤独 12.00+15) and 4 (时间简史 18.00+20)

	/** The account's session token, made up when it has none (as a login would). */
	static String token(String phone) {
		Store.Row u = Store.account(phone);
		if (u.s("m_token").isEmpty()) {
			u.set("m_token", "t" + phone);
		}
		return u.s("m_token");
	}

	/** Posts a form to one of the app's URLs as the app does; the reply must be code 1. */
	static JSONObject post(String url, String... kv) {
		JSONObject o = postForm(url, kv);
		assertEquals(o.toString(), "1", o.optString("code"));
		return o;
	}

	/**
	 * A buyer's order for one copy of listing (by mail or face to face), placed at checkout and
	 * moved on to state: nopay, nosend (paid by balance), sent, nocomment (received) or finish (rated).
	 */
	static String order(String buyer, String listing, String condition, String mode, String state) {
		String t = token(buyer);
		Store.Row addr = Store.get().addresses.find("user", Store.account(buyer).s("id"));
		if (addr == null) {
			addr = Store.get().addresses.add("user", Store.account(buyer).s("id"), "m_name", "周先生", "m_phone", buyer,
					"m_city", "广东省 广州市 越秀区", "m_address", "中山路1号", "m_default", "1");
		}
		String id = post(CommonConnection.ORDERSWAPPATH, "m_token", t, "m_mode", mode, "m_new", condition, "m_public_id", listing,
				"m_num", "1", "m_address_id", addr.s("id"), "m_free", "0").optJSONObject("obj").optString("m_id");
		return moveOn(buyer, id, state, "1");
	}

	/** A donation of one copy of isbn to the sample activity, by mail, moved on to state (nopay, nosend, sent). */
	static String donation(String donor, String isbn, String state) {
		JSONObject o = post(CommonConnection.ORDERDONATEPATH, "m_token", token(donor), "m_activity_id", "1", "m_mode", "邮寄",
				"m_donatename", "周先生", "m_donatetel", donor, "m_donateaddress", "广州市中山路1号", "m_isbn", isbn,
				"m_count", "1", "m_love", "2");
		return moveOn(donor, o.optJSONObject("obj").optString("m_id"), state, "2");
	}

	private static String moveOn(String payer, String id, String state, String type) {
		String[] steps = {"nopay", "nosend", "sent", "nocomment", "finish"};
		Store.Row o = Store.get().orders.find("id", id);
		String shipper = "2".equals(type) ? payer : Store.get().users.find("id", o.s("seller")).s("m_tel");
		for (int i = 1; i <= java.util.Arrays.asList(steps).indexOf(state); i++) {
			if (i == 1) {
				post(CommonConnection.DYNAMICPATH2, "m_phone", payer, "m_ispay", "1");
				post(CommonConnection.BALANCEPATH, "m_token", token(payer), "m_code", Store.lastSmsCode(payer), "m_order_id", id);
			} else if (i == 2) {
				post(CommonConnection.SENDPATH, "m_token", token(shipper), "m_order_id", id, "express_company", "顺丰快递",
						"express_number", "SF1234567890", "m_type", type);
			} else if (i == 3) {
				post(CommonConnection.QRSHPATH, "m_token", token(payer), "m_id", id);
			} else {
				post(CommonConnection.BOOKCOMMENTPATH, "m_token", token(payer), "m_order_id", id, "m_grade", "推荐", "m_content", "书很新");
			}
		}
		return id;
	}

	static String state(String orderId) {
		return Store.get().orders.find("id", orderId).s("m_state");
	}

	/** A view in tab of a tabbed order screen. */
	@SuppressWarnings("unchecked")
	static <V extends View> V tab(FragmentActivity a, int tab, int id) {
		return (V) a.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(id);
	}
}
