package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.path.CommonConnection;

import backend.Store;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * What the lin cart, order and sending tests share. 林 (13800000001) exchanges 周's books
 * 百年孤独 (book 2, 40 points, deposit 39.50) and 时间简史 (book 4, 45 points, deposit 45.00).
 */
abstract class LinOrderTestCase extends LinTestCase {
	static MainActivity main(String tab) {
		MainActivity main = open(MainActivity.class, new Intent().putExtra("首页", tab));
		return main;
	}

	static AdapterView<?> list(Activity a, int id) {
		return (AdapterView<?>) a.findViewById(id);
	}

	/** The row at position of an adapter a screen keeps, bound as its list shows it. */
	static View row(Adapter adapter, int position) {
		return adapter.getView(position, null, null);
	}

	/** The shown IphoneDialog: its message, after pressing its positive (true) or negative button. */
	static String answerDialog(boolean positive) {
		Dialog d = ShadowDialog.getLatestDialog();
		String message = text(d.getWindow().getDecorView(), R.id.iphone_dialog_message);
		d.findViewById(positive ? R.id.iphone_dialog_positive : R.id.iphone_dialog_negative).performClick();
		idle();
		return message;
	}

	/** Posts a form to one of the app's URLs. */
	static JSONObject post(String url, String... kv) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(body.toString().getBytes("UTF-8"));
			InputStream in = c.getInputStream();
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Posts to a lin URL as the lin screens do: a salt for the account, then m_token = md5(md5(pwd) + salt). */
	static JSONObject linPost(String phone, String url, String... kv) {
		String salt = post(ApiUrls.TOKEN, "m_account", phone).optString("data");
		String[] all = new String[kv.length + 2];
		all[0] = "m_token";
		all[1] = Store.md5(Store.md5(Store.account(phone).s("pwd")) + salt);
		System.arraycopy(kv, 0, all, 2, kv.length);
		return post(url, all);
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
		JSONObject o = post(CommonConnection.SENDPATH, "m_token", seller.s("m_token"), "m_order_id", order.s("id"),
				"express_company", "顺丰快递", "express_number", "SF1234567890", "m_type", "1");
		assertEquals(o.toString(), "1", o.optString("code"));
	}
}
