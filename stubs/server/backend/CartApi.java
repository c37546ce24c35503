package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.ok;
import static backend.BackendServer.reply;
import static backend.BookApi.NO_TOKEN;
import static backend.HomeApi.put;

import com.taldanix.hjsfdemo.path.CommonConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part of the backend stand-in: cart, settlement, order creation, payment by balance, delivery addresses. */
final class CartApi {
	private CartApi() {
	}

	static void register(BackendServer server) {
		final Store s = server.store();

		// 添加购物车: one copy of listing m_public_id in condition m_new
		server.route(CommonConnection.ADDCARTPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row p = s.publics.find("id", r.p("m_public_id"), "m_status", "1");
				if (p == null) {
					return fail("该书籍已下架");
				}
				if (p.is("user", u.s("id"))) {
					return fail("不能购买自己发布的书籍");
				}
				Store.Row c = s.cart.find("user", u.s("id"), "listing", p.s("id"), "m_new", r.p("m_new"));
				int want = c == null ? 1 : c.i("m_count") + 1;
				if (BookApi.stock(p, r.p("m_new")) < want) {
					return fail("库存不足");
				}
				if (c == null) {
					s.cart.add("user", u.s("id"), "listing", p.s("id"), "m_new", r.p("m_new"), "m_count", "1", "created", Store.now());
				} else {
					c.set("m_count", want);
				}
				return ok("加入购物车成功", "");
			}
		});

		// 购物车列表, grouped by seller: obj[{book:{m_publicer, m_nickname, m_userpic, "0":{...}, "1":{...}}}]
		server.route(CommonConnection.CARTPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
				for (Store.Row c : s.cart.where("user", u.s("id"))) {
					Store.Row p = s.publics.find("id", c.s("listing"));
					Store.Row b = p == null ? null : s.book(p.s("book"));
					Store.Row seller = p == null ? null : s.userById(p.s("user"));
					if (b == null || seller == null) {
						continue;
					}
					JSONObject g = groups.get(seller.s("id"));
					if (g == null) {
						g = seller.json("m_publicer=m_account", "m_nickname", "m_userpic=m_pic");
						groups.put(seller.s("id"), g);
					}
					JSONObject item = b.json("m_book_id=m_isbn", "m_author", "m_name");
					put(item, "m_cart_id", c.s("id"));
					put(item, "m_count", c.s("m_count"));
					put(item, "m_new", c.s("m_new"));
					put(item, "m_pic", BookApi.cover(s, p));
					put(item, "m_price_end", p.s("m_price_end"));
					put(item, "m_intege", p.s("m_intege"));
					put(item, "m_address", p.s("m_address"));
					put(item, "m_public_id", p.s("id"));
					put(item, "m_stock", String.valueOf(Math.max(0, BookApi.stock(p, c.s("m_new")))));
					put(g, String.valueOf(g.length() - 3), item);
				}
				JSONArray a = new JSONArray();
				for (JSONObject g : groups.values()) {
					JSONObject o = new JSONObject();
					put(o, "book", g);
					a.put(o);
				}
				return ok(a);
			}
		});

		// 删除购物车 (m_cart_id, comma separated allowed); obj carries the message
		server.route(CommonConnection.DELCARTPATH, new BookApi.Signed(s, NO_TOKEN) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				int n = 0;
				for (String id : r.p("m_cart_id").split(",")) {
					Store.Row c = s.cart.find("id", id.trim(), "user", u.s("id"));
					if (c != null && s.cart.remove(c)) {
						n++;
					}
				}
				return n == 0 ? reply("0", "删除失败", "删除失败") : ok("删除成功", "删除成功");
			}
		});

		// 购物车修改数量 (m_num is the new count)
		server.route(CommonConnection.UPCARTJSPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row c = s.cart.find("id", r.p("m_cart_id"), "user", u.s("id"));
				int n = r.num("m_num", 0);
				if (c == null || n < 1) {
					return fail("修改失败");
				}
				Store.Row p = s.publics.find("id", c.s("listing"));
				if (p == null || BookApi.stock(p, c.s("m_new")) < n) {
					return fail("库存不足");
				}
				c.set("m_count", n);
				return ok("修改成功", "");
			}
		});

		// 买详情 (settlement preview): price, points and postage of m_count copies of listing(s)
		// m_public_id to the buyer's address m_addressid (default address when not given)
		server.route(CommonConnection.BUYDETAILPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				String[] ids = r.p("m_public_id").split(","), cnt = r.p("m_count").split(",");
				double price = 0;
				int points = 0;
				Store.Row first = null;
				for (int i = 0; i < ids.length; i++) {
					Store.Row p = s.publics.find("id", ids[i].trim());
					if (p == null) {
						continue;
					}
					int n = i < cnt.length ? Math.max(1, num(cnt[i])) : 1;
					price += p.d("m_price_end") * n;
					points += p.i("m_intege") * n;
					first = first == null ? p : first;
				}
				if (first == null) {
					return fail("该书籍已下架");
				}
				Store.Row addr = r.has("m_addressid") ? s.addresses.find("id", r.p("m_addressid"), "user", u.s("id")) : defaultAddress(s, u);
				Store.Row seller = s.userById(first.s("user"));
				Store.Row b = s.book(first.s("book"));
				JSONObject o = new JSONObject();
				put(o, "m_postmoney", addr == null ? "0" : Store.setting("postage"));
				put(o, "m_price", Store.money(price));
				put(o, "m_intege", String.valueOf(points));
				put(o, "book_id", b == null ? "" : b.s("m_isbn"));
				put(o, "m_describe", first.s("m_describe"));
				put(o, "m_id", first.s("id"));
				put(o, "m_public_id", first.s("id"));
				put(o, "m_publicer", seller == null ? "" : seller.s("m_account"));
				put(o, "m_address", first.s("m_address"));
				put(o, "m_addressid", addr == null ? "" : addr.s("id"));
				put(o, "address", addr == null ? "请添加收货地址" : addr.s("m_city") + addr.s("m_address"));
				put(o, "m_phone", addr == null ? "" : addr.s("m_phone"));
				put(o, "m_username", addr == null ? "" : addr.s("m_name"));
				return ok(o);
			}
		});

		// 换书订单生成 (one path): a cart checkout sends "order" (JSON array, one entry per seller);
		// buying one book sends the fields of one order. obj.m_id: the new order id(s)
		server.route(CommonConnection.ORDERSWAPPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) throws Exception {
				List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
				boolean cart = r.has("order");
				if (cart) {
					JSONArray a = new JSONArray(r.p("order"));
					for (int i = 0; i < a.length(); i++) {
						JSONObject g = a.getJSONObject(i);
						Map<String, String> m = new LinkedHashMap<String, String>();
						for (String k : new String[] {"m_mode", "m_new", "m_public_id", "m_num", "m_address_id", "m_free"}) {
							m.put(k, g.optString(k, ""));
						}
						groups.add(m);
					}
				} else {
					Map<String, String> m = new LinkedHashMap<String, String>();
					for (String k : new String[] {"m_mode", "m_new", "m_public_id", "m_num", "m_address_id", "m_free"}) {
						m.put(k, r.p(k));
					}
					groups.add(m);
				}
				if (groups.isEmpty()) {
					return fail("请选择要购买的书籍");
				}
				int coupons = 0;
				for (Map<String, String> g : groups) {
					coupons += "1".equals(g.get("m_free")) ? 1 : 0;
				}
				if (coupons > u.i("m_free")) {
					return fail("免积分券不足");
				}
				// check everything first, so a refusal changes nothing
				for (Map<String, String> g : groups) {
					String err = check(s, u, g);
					if (err != null) {
						return fail(err);
					}
				}
				StringBuilder ids = new StringBuilder();
				for (Map<String, String> g : groups) {
					ids.append(create(s, u, g).s("id")).append(cart ? "," : "");
				}
				JSONObject o = new JSONObject();
				put(o, "m_id", ids.toString());
				return ok("下单成功", o);
			}
		});

		// 余额支付: pays orders m_order_id (comma separated) with balance and points, checked by SMS code
		server.route(CommonConnection.BALANCEPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				if (!s.checkSms(u.s("m_tel"), r.p("m_code"))) {
					return fail("验证码错误");
				}
				List<Store.Row> list = unpaid(s, u, r);
				if (list == null) {
					return fail("订单不存在或已支付");
				}
				double money = 0;
				int points = 0, coupons = 0;
				for (Store.Row o : list) {
					money += o.d("m_sum_price");
					points += o.i("m_sum_intege");
					coupons += o.is("m_free", "1") ? 1 : 0;
				}
				if (money > u.d("m_money") + 1e-9) {
					return fail("余额不足");
				}
				if (points > u.i("m_integ")) {
					return fail("积分不足");
				}
				if (coupons > u.i("m_free")) {
					return fail("免积分券不足");
				}
				StringBuilder numbers = new StringBuilder();
				for (Store.Row o : list) {
					o.set("m_state", "nosend", "m_payway", "余额支付", "m_paytime", Store.now());
					numbers.append(numbers.length() == 0 ? "" : ",").append(o.s("m_order"));
					boolean donate = o.is("m_kind", "donate");
					if (o.d("m_sum_price") > 0) {
						s.trade(u, "1", -o.d("m_sum_price"), donate ? "捐书" : "换书", donate ? "支付捐书邮费" : "购书支付", o.s("m_order"));
					}
					if (o.i("m_sum_intege") > 0) {
						s.trade(u, "2", -o.i("m_sum_intege"), "换书", "购书支付", o.s("m_order"));
					}
					if (o.is("m_free", "1")) {
						u.set("m_free", u.i("m_free") - 1);
					}
					OrderApi.remind(s, o, donate ? "您的捐书邮费已支付，请尽快寄出图书" : "买家已付款，请尽快发货");
				}
				for (String id : r.p("m_cart_id").split(",")) {
					Store.Row c = s.cart.find("id", id.trim(), "user", u.s("id"));
					if (c != null) {
						s.cart.remove(c);
					}
				}
				JSONObject o = new JSONObject();
				put(o, "m_order", numbers.toString());
				put(o, "m_sum_price", Store.money(money));
				put(o, "m_sum_intege", String.valueOf(points));
				put(o, "m_datetime", Store.now());
				return ok("支付成功", o);
			}
		});

		// 微信 / 支付宝: the payment services can't be had; a prepay record for the unpaid orders is
		// answered and the orders stay unpaid (the SDK stand-ins report no payment)
		BackendServer.Handler prepay = new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				List<Store.Row> orders = unpaid(s, u, r);
				if (orders == null) {
					return fail("订单不存在或已支付");
				}
				StringBuilder numbers = new StringBuilder();
				for (Store.Row o : orders) {
					numbers.append(numbers.length() == 0 ? "" : "_").append(o.s("m_order"));
				}
				JSONObject o = new JSONObject();
				put(o, "appid", "");
				put(o, "partnerid", "");
				put(o, "prepayid", numbers.toString());
				put(o, "noncestr", s.newToken());
				put(o, "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				put(o, "package", "Sign=WXPay");
				put(o, "sign", Store.md5(numbers + r.p("total_fee")));
				return ok("待支付", o);
			}
		};
		server.route(CommonConnection.WEIXINPATH, prepay);
		server.route(CommonConnection.ZHIFUBAOPATH, prepay);

		// ---- 收货地址 ----
		server.route(CommonConnection.SHDZPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return ok(list(s.addresses.where("user", u.s("id")), "m_id=id", "m_name", "m_phone", "m_city", "m_address", "m_default"));
			}
		});
		server.route(CommonConnection.ADDSHDZPATH, new BookApi.Signed(s, NO_TOKEN) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				String err = addressError(r);
				if (err != null) {
					return reply("0", err, err);
				}
				boolean first = s.addresses.where("user", u.s("id")).isEmpty();
				s.addresses.add("user", u.s("id"), "m_name", r.p("m_name"), "m_phone", r.p("m_phone"), "m_city", r.p("m_city"),
						"m_address", r.p("m_address"), "m_default", first ? "1" : "0");
				return ok("添加成功", "添加成功");
			}
		});
		server.route(CommonConnection.EDITSHDZPATH, new BookApi.Signed(s, NO_TOKEN) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row ad = s.addresses.find("id", r.p("m_id"), "user", u.s("id"));
				String err = ad == null ? "地址不存在" : addressError(r);
				if (err != null) {
					return reply("0", err, err);
				}
				ad.set("m_name", r.p("m_name"), "m_phone", r.p("m_phone"), "m_city", r.p("m_city"), "m_address", r.p("m_address"));
				return ok("修改成功", "修改成功");
			}
		});
		server.route(CommonConnection.DELSHDZPATH, new BookApi.Signed(s, NO_TOKEN) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row ad = s.addresses.find("id", r.p("m_id"), "user", u.s("id"));
				if (ad == null) {
					return reply("0", "地址不存在", "地址不存在");
				}
				removeAddress(s, u, ad);
				return ok("删除成功", "删除成功");
			}
		});
		server.route(CommonConnection.SZMRDZPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row ad = s.addresses.find("id", r.p("m_id"), "user", u.s("id"));
				if (ad == null) {
					return fail("地址不存在");
				}
				makeDefault(s, u, ad);
				return ok("设置默认地址成功", "设置默认地址成功");
			}
		});
	}

	/** The caller's orders m_order_id (comma separated); null when one is not there or not unpaid. */
	private static List<Store.Row> unpaid(Store s, Store.Row u, BackendServer.Req r) {
		List<Store.Row> out = new ArrayList<Store.Row>();
		for (String id : r.p("m_order_id").split(",")) {
			Store.Row o = s.orders.find("id", id.trim(), "user", u.s("id"));
			if (o == null || !o.is("m_state", "nopay")) {
				return null;
			}
			out.add(o);
		}
		return out;
	}

	private static String addressError(BackendServer.Req r) {
		if (r.p("m_name").trim().length() == 0 || r.p("m_phone").trim().length() == 0 || r.p("m_address").trim().length() == 0) {
			return "内容不能为空";
		}
		return r.p("m_phone").matches("1\\d{10}") ? null : "请输入正确的手机号码";
	}

	/** Removes one of u's addresses; a removed default passes to the first one left. */
	static void removeAddress(Store s, Store.Row u, Store.Row ad) {
		s.addresses.remove(ad);
		List<Store.Row> rest = s.addresses.where("user", u.s("id"));
		if (ad.is("m_default", "1") && !rest.isEmpty()) {
			rest.get(0).set("m_default", "1");
		}
	}

	/** Makes ad u's one default address. */
	static void makeDefault(Store s, Store.Row u, Store.Row ad) {
		for (Store.Row x : s.addresses.where("user", u.s("id"))) {
			x.set("m_default", x == ad ? "1" : "0");
		}
	}

	static Store.Row defaultAddress(Store s, Store.Row u) {
		List<Store.Row> l = s.addresses.where("user", u.s("id"), "m_default", "1");
		if (l.isEmpty()) {
			l = s.addresses.where("user", u.s("id"));
		}
		return l.isEmpty() ? null : l.get(0);
	}

	/** Why one order (m_public_id, m_new, m_num lists of one seller) can't be placed, or null. */
	private static String check(Store s, Store.Row u, Map<String, String> g) {
		String[] ids = g.get("m_public_id").split(","), conds = g.get("m_new").split(","), nums = g.get("m_num").split(",");
		Map<String, Integer> need = new LinkedHashMap<String, Integer>();
		String seller = null;
		for (int i = 0; i < ids.length; i++) {
			Store.Row p = s.publics.find("id", ids[i].trim(), "m_status", "1");
			if (p == null) {
				return "该书籍已下架";
			}
			if (p.is("user", u.s("id"))) {
				return "不能购买自己发布的书籍";
			}
			if (seller != null && !seller.equals(p.s("user"))) {
				return "订单数据有误";
			}
			seller = p.s("user");
			String key = p.s("id") + "|" + (i < conds.length ? conds[i] : "");
			int n = i < nums.length ? Math.max(1, num(nums[i])) : 1;
			need.put(key, (need.containsKey(key) ? need.get(key) : 0) + n);
			if (BookApi.stock(p, i < conds.length ? conds[i] : "") < need.get(key)) {
				return "库存不足";
			}
		}
		if ("邮寄".equals(g.get("m_mode")) && s.addresses.find("id", g.get("m_address_id"), "user", u.s("id")) == null) {
			return "请选择收货地址";
		}
		return null;
	}

	/** Places one swap order: takes the copies from stock; the buyer pays later (state nopay). */
	private static Store.Row create(Store s, Store.Row u, Map<String, String> g) {
		String[] ids = g.get("m_public_id").split(","), conds = g.get("m_new").split(","), nums = g.get("m_num").split(",");
		boolean mail = "邮寄".equals(g.get("m_mode"));
		boolean free = "1".equals(g.get("m_free"));
		Store.Row first = s.publics.find("id", ids[0].trim());
		Store.Row addr = mail ? s.addresses.find("id", g.get("m_address_id")) : null;
		double postage = mail ? Double.parseDouble(Store.setting("postage")) : 0;
		Store.Row o = s.orders.add("m_kind", "swap", "user", u.s("id"), "seller", first.s("user"), "m_mode", mail ? "邮寄" : "当面交易",
				"m_state", "nopay", "m_free", free ? "1" : "0", "m_postage", String.valueOf((int) Math.round(postage)),
				"m_datetime", Store.now(), "m_payway", "", "m_publicer_address", first.s("m_address"),
				"m_name", addr == null ? u.s("m_nickname") : addr.s("m_name"), "m_phone", addr == null ? u.s("m_tel") : addr.s("m_phone"),
				"m_addr", addr == null ? "当面交易" : addr.s("m_city") + addr.s("m_address"));
		o.set("m_order", OrderApi.number(o));
		double price = 0;
		int points = 0, count = 0;
		for (int i = 0; i < ids.length; i++) {
			Store.Row p = s.publics.find("id", ids[i].trim());
			String cond = i < conds.length ? conds[i] : "";
			int n = i < nums.length ? Math.max(1, num(nums[i])) : 1;
			BookApi.take(p, cond, n);
			int pts = free ? 0 : p.i("m_intege");
			s.items.add("order", o.s("id"), "listing", p.s("id"), "book", p.s("book"), "m_new", cond, "m_count", n,
					"m_price_end", p.s("m_price_end"), "m_intege", pts);
			price += p.d("m_price_end") * n;
			points += pts * n;
			count += n;
		}
		o.set("m_sum", count, "m_sum_price", Store.money(price + postage), "m_sum_intege", points);
		return o;
	}

	static int num(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
