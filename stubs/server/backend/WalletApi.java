package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.HomeApi.put;

import com.taldanix.hjsfdemo.path.CommonConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** Part of the backend stand-in: wallet movements, points and love points, payment/withdraw SMS codes, withdrawals, bank cards and bank types. */
final class WalletApi {
	private WalletApi() {
	}

	static void register(BackendServer server) {
		final Store s = server.store();

		// 交易流程: trades of one kind (trade_status 1 money, 2 points, 3 love points; none: all), newest first
		server.route(CommonConnection.TRADELISTPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				List<Store.Row> rows = r.has("trade_status") ? s.trades.latest("user", u.s("id"), "trade_status", r.p("trade_status"))
						: s.trades.latest("user", u.s("id"));
				return BookApi.okList(list(page(r, rows), "m_id=id", "m_account", "m_sum", "m_content", "m_way", "m_datetime", "m_now_sum",
						"m_sign", "trade_status"), "暂无交易记录");
			}
		});

		// 提现/支付 获取动态密码: a code to the phone of an account
		server.route(CommonConnection.DYNAMICPATH2, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String phone = r.p("m_phone").trim();
				if (phone.length() == 0 || "未填写".equals(phone)) {
					return fail("请先绑定手机号");
				}
				if (s.users.find("m_tel", phone) == null) {
					return fail("该手机号未绑定账号");
				}
				s.smsCode(phone, "1".equals(r.p("m_ispay")) ? "pay" : "withdraw");
				return ok("验证码已发送", "");
			}
		});

		// 提现申请: whole yuan, at least the minimum, at most the balance, to a bound card, with the SMS code
		server.route(CommonConnection.WITHDRAWPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row card = s.cards.find("user", u.s("id"), "m_bank", r.p("m_bank"));
				int price = r.num("m_price", -1);
				String err = withdrawError(s, u, card, price, r.p("m_code"));
				if (err != null) {
					return fail(err);
				}
				Store.Row w = withdraw(s, u, card, price);
				JSONObject o = new JSONObject();
				put(o, "m_code", w.s("m_code"));
				return ok("提现申请已提交", o);
			}
		});

		// 提现详情 by withdrawal code (m_back 1 = paid out)
		server.route(CommonConnection.TXDETAILPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row w = s.withdraws.find("user", u.s("id"), "m_code", r.p("m_code"));
				if (w == null) {
					return fail("提现记录不存在");
				}
				return ok(withdrawJson(w));
			}
		});

		// 我的银行卡列表
		server.route(CommonConnection.MYCARDLISTPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return ok(cards(s, u));
			}
		});

		// 银行列表 (answered under "data")
		server.route(CommonConnection.BANKTYPEPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				JSONObject o = ok("");
				put(o, "data", banks(s));
				return o;
			}
		});

		// 绑定银行卡: m_bank_name carries the bank type id, m_bank the card number
		server.route(CommonConnection.BANKBDPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row bank = s.banks.find("id", r.p("m_bank_name"));
				if (bank == null) {
					bank = s.banks.find("m_name", r.p("m_bank_name"));
				}
				String no = r.p("m_bank").replace(" ", "");
				if (bank == null || !no.matches("\\d{12,19}") || r.p("m_user_name").trim().length() == 0) {
					return fail("银行卡信息有误");
				}
				if (s.cards.find("user", u.s("id"), "m_bank", no) != null) {
					return fail("该银行卡已绑定");
				}
				s.cards.add("user", u.s("id"), "m_bank", no, "m_bank_name", bank.s("m_name"), "m_pic", bank.s("m_pic"),
						"m_user_name", r.p("m_user_name"), "m_user_phone", r.p("m_user_phone"));
				return ok("绑定成功", "");
			}
		});

		// 解除绑定 of card number "bank"
		server.route(CommonConnection.JCBDPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row c = s.cards.find("user", u.s("id"), "m_bank", r.p("bank"));
				if (c == null) {
					return fail("解除绑定失败");
				}
				s.cards.remove(c);
				return ok("解除绑定成功", "");
			}
		});
	}

	/** Why price yuan can't go to the card with this SMS code (the last sent, at least withdraw_min, at most the balance), or null. */
	static String withdrawError(Store s, Store.Row u, Store.Row card, int price, String code) {
		int min = Integer.parseInt(Store.setting("withdraw_min"));
		return !s.checkSms(u.s("m_tel"), code) ? "验证码错误" : card == null ? "请选择提现银行卡" : price < min ? "提现金额不能小于" + min
				: price > u.d("m_money") + 1e-9 ? "提现金额不能大于当前余额" : null;
	}

	/** Pays out price yuan to the card: the withdrawal (code TX...) and its trade. */
	static Store.Row withdraw(Store s, Store.Row u, Store.Row card, int price) {
		Store.Row w = s.withdraws.add("user", u.s("id"), "m_price", Store.money(price), "m_bank", card.s("m_bank"),
				"m_bank_name", card.s("m_bank_name"), "m_user_name", card.s("m_user_name"), "m_time", Store.now(), "m_back", "0");
		w.set("m_code", "TX" + OrderApi.number(w));
		s.trade(u, "1", -price, "提现", "提现到" + card.s("m_bank_name"), w.s("m_code"));
		return w;
	}

	/** A withdrawal as both versions' detail screens read it, the card number masked. */
	static JSONObject withdrawJson(Store.Row w) {
		JSONObject o = w.json("m_back", "m_code", "m_bank_name", "m_time", "m_price");
		put(o, "m_bank", mask(w.s("m_bank")));
		return o;
	}

	/** The account's bound cards, as both versions' card lists read them. */
	static JSONArray cards(Store s, Store.Row u) {
		return list(s.cards.where("user", u.s("id")), "m_id=id", "m_bank", "m_user_name", "m_user_phone", "m_pic", "m_bank_name");
	}

	/** The bank types (m_bank_name: the bank's name). */
	static JSONArray banks(Store s) {
		return list(s.banks.rows, "m_id=id", "m_pic", "m_bank_name=m_name");
	}

	static String mask(String card) {
		return card.length() > 8 ? card.substring(0, 4) + "**********" + card.substring(card.length() - 4) : card;
	}
}
