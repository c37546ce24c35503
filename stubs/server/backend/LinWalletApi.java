package backend;

import static backend.BackendServer.html;
import static backend.BackendServer.page;
import static backend.HomeApi.put;
import static backend.LinAccountApi.data;
import static backend.LinAccountApi.status;
import static backend.LinAccountApi.user;

import com.taldanix.hjsfdemo.lin.constant.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the backend stand-in: the lin version's wallet and personal lists (lin.constant.ApiUrls),
 * on the same Store as the activity version. Tokens are checked with LinAccountApi.user; my assets
 * (USER_ASSETS, ACCOUNT_INFO with m_token) are answered by LinAccountApi.
 * - Recharge: WX_PREPAY and ALT_ORDER place an unpaid recharge (Store.recharges). The payment
 *   services can't be had: the WeChat SDK stand-in never pays, and the other way answers unpaid
 *   (status "false"), so the balance is not credited.
 * - Withdraw, bank cards: the activity version's rules and tables (WalletApi): the SMS code last
 *   sent to the account's phone, a bound card, at least the withdraw_min setting, at most the
 *   balance; Store.withdraws, Store.cards, Store.banks, a trade with m_way 提现 and the code as ref.
 * - Deposit unfreeze: a copy paid by deposit (LinOrderApi: order m_kind swap with m_lin_deposit,
 *   its items) can be unfrozen once the order is received: the book's points (m_intege per copy)
 *   are paid and its deposit (m_price per copy) goes back to the balance; the item keeps
 *   m_unfreeze (code), m_unfreeze_points, m_unfreeze_time. Both trades have m_way 押金解冻.
 * - Income and expense: the trades; m_class 1 a withdrawal, 2 a deposit unfreeze (their code in
 *   m_withdraw_code), 0 any other.
 * - Love points: the grade page of an account (its love points and m_love_title) and the ranking
 *   page (the accounts by love points, most first).
 * - Free tickets: the account's unused count (m_free) and the orders paid with one (m_free 1).
 * - Messages Store.messages ("order": the id of my exchange order it is about; "book" stays empty,
 *   as no message is about a book alone), footprints
 *   Store.browse, collections Store.collects (CANCEL_COLLECT is LinBookApi's).
 */
final class LinWalletApi {
	private LinWalletApi() {
	}

	static void register(BackendServer server) {
		final Store s = server.store();

		// ---- 充值 (total_fee whole yuan, m_token) ----
		server.route(ApiUrls.WX_PREPAY, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Object got = recharge(s, r, u, "微信支付");
				if (got instanceof JSONObject) {
					return got;
				}
				Store.Row c = (Store.Row) got;
				JSONObject d = new JSONObject();
				put(d, "appid", "");
				put(d, "mch_id", "");
				put(d, "prepay_id", c.s("m_order"));
				put(d, "nonce_str", s.newToken());
				put(d, "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				put(d, "sign", Store.md5(c.s("m_order") + c.s("m_total_fee")));
				JSONObject o = status(true, "待支付");
				put(o, "data", d);
				return o;
			}
		});
		server.route(ApiUrls.ALT_ORDER, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Object got = recharge(s, r, u, "其他支付方式");
				if (got instanceof JSONObject) {
					return got;
				}
				JSONObject o = status(false, "支付未完成，充值单" + ((Store.Row) got).s("m_order") + "待支付");
				put(o, "data", ((Store.Row) got).json("m_order", "m_total_fee"));
				return o;
			}
		});

		// ---- 提现 ----
		server.route(ApiUrls.SMS_CODE, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String phone = r.p("m_phone").trim();
				if (s.users.find("m_tel", phone) == null) {
					return status(false, "该手机号未绑定账号");
				}
				s.smsCode(phone, "withdraw");
				return status(true, "验证码已发送");
			}
		});
		// refusals answer return "false" and the reason under "error"
		server.route(ApiUrls.WITHDRAW, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = user(s, r);
				Store.Row card = u == null ? null : s.cards.find("user", u.s("id"), "m_bank", r.p("m_bank"));
				int price = r.num("m_price", -1);
				String err = u == null ? LinAccountApi.NO_TOKEN : WalletApi.withdrawError(s, u, card, price, r.p("m_code"));
				JSONObject o = status(err == null, err == null ? "提现申请已提交" : err);
				put(o, "return", err == null ? "true" : "false");
				if (err != null) {
					put(o, "error", err);
					return o;
				}
				put(o, "m_withdraw_code", WalletApi.withdraw(s, u, card, price).s("m_code"));
				return o;
			}
		});
		server.route(ApiUrls.WITHDRAW_DETAIL, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row w = s.withdraws.find("user", u.s("id"), "m_code", r.p("code"));
				if (w == null) {
					return status(false, "提现记录不存在");
				}
				JSONObject o = status(true, "操作成功");
				put(o, "data", WalletApi.withdrawJson(w));
				return o;
			}
		});

		// ---- 银行卡 ----
		server.route(ApiUrls.BANK_CARD_LIST, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return data(WalletApi.cards(s, u));
			}
		});
		server.route(ApiUrls.BANK_LIST, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				return data(WalletApi.banks(s));
			}
		});
		// m_bank_name carries the bank id, m_bank the card number; the reply's flag is "result"
		server.route(ApiUrls.BIND_BANK_CARD, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = user(s, r);
				Store.Row bank = s.banks.find("id", r.p("m_bank_name"));
				String no = r.p("m_bank").replace(" ", "");
				String err = u == null ? LinAccountApi.NO_TOKEN
						: bank == null || !no.matches("\\d{12,19}") || r.p("m_user_name").trim().length() == 0 ? "银行卡信息有误"
						: s.cards.find("user", u.s("id"), "m_bank", no) != null ? "该银行卡已绑定" : null;
				if (err == null) {
					s.cards.add("user", u.s("id"), "m_bank", no, "m_bank_name", bank.s("m_name"), "m_pic", bank.s("m_pic"),
							"m_user_name", r.p("m_user_name").trim(), "m_user_phone", r.p("m_user_phone"));
				}
				return LinOrderApi.done(err == null, err == null ? "绑定成功" : err, "result");
			}
		});
		server.route(ApiUrls.UNBIND_BANK, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row c = s.cards.find("user", u.s("id"), "m_bank", r.p("bank"));
				return c != null && s.cards.remove(c) ? status(true, "解除绑定成功") : status(false, "解除绑定失败");
			}
		});

		// ---- 押金解冻 ----
		server.route(ApiUrls.DEPOSIT_UNFREEZE_LIST, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				JSONArray a = new JSONArray();
				for (Store.Row it : page(r, frozen(s, u))) {
					Store.Row b = s.book(it.s("book"));
					JSONObject j = b.json("m_name", "m_pic");
					put(j, "m_id", it.s("id"));
					put(j, "m_intege", String.valueOf(b.i("m_intege") * it.i("m_count")));
					put(j, "m_deposit", Store.money(b.d("m_price") * it.i("m_count")));
					a.put(j);
				}
				return data(a);
			}
		});
		// id: the item; answers return / m_money (the balance after), or return "false" and error
		server.route(ApiUrls.DEPOSIT_UNFREEZE, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = user(s, r);
				Store.Row it = null;
				for (Store.Row f : u == null ? new ArrayList<Store.Row>() : frozen(s, u)) {
					it = f.is("id", r.p("id")) ? f : it;
				}
				Store.Row b = it == null ? null : s.book(it.s("book"));
				int points = b == null ? 0 : b.i("m_intege") * it.i("m_count");
				String err = u == null ? LinAccountApi.NO_TOKEN : it == null ? "该押金不能解冻"
						: points > u.i("m_integ") ? "积分不足，无法解冻" : null;
				JSONObject o = status(err == null, err == null ? "解冻成功" : err);
				put(o, "return", err == null ? "true" : "false");
				if (err != null) {
					put(o, "error", err);
					return o;
				}
				double deposit = b.d("m_price") * it.i("m_count");
				it.set("m_unfreeze", "JD" + OrderApi.number(it), "m_unfreeze_points", points, "m_unfreeze_time", Store.now());
				if (points > 0) {
					s.trade(u, "2", -points, "押金解冻", "解冻《" + b.s("m_name") + "》押金", it.s("m_unfreeze"));
				}
				u.set("m_deposit", Store.money(u.d("m_deposit") - deposit));
				s.trade(u, "1", deposit, "押金解冻", "《" + b.s("m_name") + "》押金返还", it.s("m_unfreeze"));
				put(o, "m_money", u.s("m_money"));
				return o;
			}
		});
		server.route(ApiUrls.UNFREEZE_DETAIL, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row it = r.has("code") ? s.items.find("m_unfreeze", r.p("code")) : null;
				Store.Row o = it == null ? null : s.orders.find("id", it.s("order"), "user", u.s("id"));
				if (o == null) {
					return status(false, "解冻记录不存在");
				}
				JSONObject d = it.json("m_datetime=m_unfreeze_time", "m_value=m_unfreeze_points");
				put(d, "m_name", s.book(it.s("book")).s("m_name"));
				JSONObject out = status(true, "操作成功");
				put(out, "data", d);
				return out;
			}
		});

		// ---- 免书券 ----
		server.route(ApiUrls.FREE_TICKETS, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (int i = 0; i < u.i("m_free"); i++) {
					rows.add(ticket("free" + (i + 1), "未使用", u.s("created")));
				}
				for (Store.Row o : s.orders.latest("user", u.s("id"), "m_kind", "swap", "m_free", "1")) {
					rows.add(ticket(o.s("m_order"), "已使用", o.s("m_paytime")));
				}
				JSONArray a = new JSONArray();
				for (JSONObject j : page(r, rows)) {
					a.put(j);
				}
				return data(a);
			}
		});

		// ---- 爱心等级 (the account in the path), 爱心大使排名 ----
		server.route("http://www.service-host.example/index.php/Home/RootMobile/CallInterface/flages/love104/account/", new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = s.userByAccount(r.tail());
				return u == null ? null : html("爱心等级", "<p>" + u.s("m_nickname") + "</p><p>爱心点：" + u.i("m_love_value")
						+ "</p><p>爱心等级：" + u.s("m_love_title") + "</p>");
			}
		});
		server.route("http://www.bookswap.example/index.php/Home/RootMobile/CallInterface/flages/loveer103", new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				List<Store.Row> rows = new ArrayList<Store.Row>(s.users.rows);
				Collections.sort(rows, new Comparator<Store.Row>() {
					public int compare(Store.Row a, Store.Row b) {
						return b.i("m_love_value") - a.i("m_love_value");
					}
				});
				StringBuilder b = new StringBuilder("<ol>");
				for (Store.Row u : rows) {
					b.append("<li>").append(u.s("m_nickname")).append(" 爱心点").append(u.i("m_love_value")).append("</li>");
				}
				return html("爱心大使排名", b + "</ol>");
			}
		});

		// ---- 收支明细 (month, year, type 0 money / 1 points / 2 love points) ----
		server.route(ApiUrls.INCOME_DETAIL, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				String month = String.format(java.util.Locale.ROOT, "%s-%02d", r.p("year").trim(), r.num("month", 0));
				JSONArray a = new JSONArray();
				for (Store.Row t : s.trades.latest("user", u.s("id"), "trade_status", String.valueOf(r.num("type", 0) + 1))) {
					if (t.s("m_datetime").startsWith(month)) {
						String cls = t.is("m_way", "提现") ? "1" : t.is("m_way", "押金解冻") ? "2" : "0";
						JSONObject j = t.json("m_datetime", "m_describe=m_content");
						put(j, "m_value", t.s("m_sign") + t.s("m_sum"));
						put(j, "m_class", cls);
						put(j, "m_withdraw_code", "0".equals(cls) ? "" : t.s("m_account"));
						a.put(j);
					}
				}
				return data(a);
			}
		});

		// ---- 消息 ----
		server.route(ApiUrls.MESSAGE_LIST, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				JSONArray a = new JSONArray();
				for (Store.Row m : page(r, s.messages.latest("user", u.s("id")))) {
					JSONObject j = m.json("m_message_id=id", "m_title", "m_content", "m_datetime", "m_class");
					put(j, "m_icon", Store.url("/Public/message/" + m.s("m_class") + ".png"));
					boolean mine = m.s("m_order_id").length() > 0
							&& s.orders.find("id", m.s("m_order_id"), "user", u.s("id"), "m_kind", "swap") != null;
					put(j, "order", mine ? m.s("m_order_id") : "");
					put(j, "book", "");
					a.put(j);
				}
				return data(a);
			}
		});
		server.route(ApiUrls.DELETE_MESSAGE, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row m = s.messages.find("id", r.p("m_message_id"), "user", u.s("id"));
				return m != null && s.messages.remove(m) ? status(true, "删除成功") : status(false, "消息不存在");
			}
		});

		// ---- 足迹 / 收藏 (m_page, m_count) ----
		server.route(ApiUrls.FEED_PRINT_LIST, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return data(books(s, page(r, s.browse.latest("user", u.s("id")))));
			}
		});
		server.route(ApiUrls.CLEAR_FEED_PRINT, new LinAccountApi.Signed(s, "success") {
			public Object handle(BackendServer.Req r, Store.Row u) {
				for (Store.Row v : s.browse.where("user", u.s("id"))) {
					s.browse.remove(v);
				}
				return LinOrderApi.done(true, "清除成功", "success");
			}
		});
		server.route(ApiUrls.COLLECT_LIST, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return data(books(s, page(r, s.collects.latest("user", u.s("id")))));
			}
		});
	}

	/** An unpaid recharge of total_fee whole yuan (at least 1), or the refusal. */
	private static Object recharge(Store s, BackendServer.Req r, Store.Row u, String way) {
		int fee = r.num("total_fee", 0);
		if (fee < 1) {
			return status(false, "金额不能为0~");
		}
		Store.Row c = s.recharges.add("user", u.s("id"), "m_total_fee", Store.money(fee), "m_way", way, "m_state", "nopay",
				"m_datetime", Store.now());
		c.set("m_order", "CZ" + OrderApi.number(c));
		return c;
	}

	/** My copies paid by deposit, of received orders, not yet unfrozen, newest first. */
	private static List<Store.Row> frozen(Store s, Store.Row u) {
		List<Store.Row> out = new ArrayList<Store.Row>();
		for (Store.Row o : s.orders.latest("user", u.s("id"), "m_kind", "swap")) {
			if (o.d("m_lin_deposit") > 0 && (o.is("m_state", "nocomment") || o.is("m_state", "finish"))) {
				for (Store.Row it : s.items.where("order", o.s("id"), "m_unfreeze", "")) {
					if (s.book(it.s("book")) != null) {
						out.add(it);
					}
				}
			}
		}
		return out;
	}

	private static JSONObject ticket(String id, String state, String date) {
		JSONObject j = new JSONObject();
		put(j, "m_id", id);
		put(j, "m_name", "免书券");
		put(j, "m_value", "免费换书1本");
		put(j, "m_status", state);
		put(j, "m_datetime", date.length() > 10 ? date.substring(0, 10) : date);
		put(j, "m_end_datetime", "长期有效");
		return j;
	}

	/** Catalogue books of browse / collect rows (field "book"), as the lin lists read them. */
	private static JSONArray books(Store s, List<Store.Row> rows) {
		JSONArray a = new JSONArray();
		for (Store.Row h : rows) {
			Store.Row b = s.book(h.s("book"));
			if (b != null) {
				JSONObject j = b.json("m_id=id", "m_name", "m_pic", "m_author", "m_press", "m_intege");
				put(j, "m_details_id", h.s("id"));
				a.put(j);
			}
		}
		return a;
	}
}
