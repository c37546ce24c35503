package backend;

import static backend.BackendServer.page;
import static backend.CartApi.num;
import static backend.HomeApi.put;
import static backend.LinAccountApi.data;
import static backend.LinAccountApi.noToken;
import static backend.LinAccountApi.status;
import static backend.LinAccountApi.user;
import static backend.OrderApi.event;

import com.taldanix.hjsfdemo.lin.constant.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: the lin version's cart, orders, addresses and sending / donating
 * books (lin.constant.ApiUrls), on the same Store as the activity version. Tokens are checked with
 * LinAccountApi.user.
 * - Cart: the lin rows of Store.cart (user, book, m_count; see LinBookApi), m_id is the book id.
 * - Exchanging books: the copies come from the activity version's listings on sale (not the
 *   buyer's own), so a lin order is an activity-version swap order (m_kind swap, one per seller,
 *   items with listing/book/m_new/m_count, m_mode 邮寄), paid at once: ORDER_PAY places it in state
 *   nosend. The seller ships it as any sell order; the lin list shows the buyer's swap orders of
 *   both versions: m_status 1 nopay, 2 nosend/cancelwait, 4 sent, 5 nocomment/finish (cancelled
 *   ones are not listed). Fees: each copy costs its book's points (m_intege) and a management fee
 *   (MANAGE_FEE yuan, or LOVE_PER_BOOK love points instead when m_is_free is 1); delivery (m_take
 *   0) costs the postage setting per seller, pickup at a shop (m_take 1) nothing. Pay methods:
 *   0 points; 1 deposit: the catalogue price of each copy instead of its points, paid from the
 *   balance into the frozen deposit (m_deposit); 2 a free-book ticket (m_free) for one copy, no
 *   points and no management fee. The money is taken from the balance; a shortfall is refused
 *   with "余额不足!" and changes nothing. The seller is paid as in the activity version on receipt
 *   (m_sum_price: postage and fees, m_sum_intege points); a cancel refunds all, deposit included.
 *   Fields a lin order adds: m_take, m_manage (the fee in money), m_lin_deposit, m_lin_love.
 * - Addresses: Store.addresses (m_city holds "province city district", as the activity version
 *   writes it). Pickup shops (体验店 / 合作网点) are addresses of user "shop" with m_shop_name.
 * - Sending and donating books to the platform: orders m_kind lin_send (some books 寄) or
 *   lin_donate (all 捐), m_mode 合作网点 / 邮寄快递 / 上门收书, m_state "0" (mailed, no tracking
 *   number yet), sending, assessed; their books are items with key "sent" (the catalogue id).
 *   The platform's assessment is {@link #assess}: nothing in the app does it.
 * Replies carry the ok-flag under the key each screen reads (status, state, success, result,
 * return, code) and "message".
 */
public final class LinOrderApi {
	private LinOrderApi() {
	}

	static final double MANAGE_FEE = 1.0;   // 管理费 per copy, yuan
	static final int LOVE_PER_BOOK = 10;     // love points that pay the management fee of a copy
	/** Where mailed books go (收件信息). */
	static final String[] RECEIVER = {"平台收书中心", "02000000001", "广东省广州市天河区天河路200号"};
	static final String[] PAY_WAYS = {"积分支付", "押金支付", "免书券"};

	/** {"status": ok, every other given key: ok, "message": message} */
	static JSONObject done(boolean ok, String message, String... keys) {
		JSONObject o = status(ok, message);
		for (String k : keys) {
			put(o, k, ok ? "true" : "false");
		}
		return o;
	}

	static void register(BackendServer server) {
		final Store s = server.store();

		// ---- 换书车 ----
		server.route(ApiUrls.CART_LIST, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				JSONArray a = new JSONArray();
				for (Store.Row c : s.cart.latest("user", u.s("id"))) {
					Store.Row b = c.s("book").length() == 0 ? null : s.book(c.s("book"));
					if (b != null) {
						JSONObject j = book(b, c.i("m_count"));
						put(j, "m_manage", Store.money(MANAGE_FEE));
						a.put(j);
					}
				}
				return data(a);
			}
		});
		server.route(ApiUrls.CART_DELETE, new LinAccountApi.Signed(s, "state") {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row c = s.cart.find("user", u.s("id"), "book", r.p("m_id"));
				return c != null && s.cart.remove(c) ? done(true, "删除成功", "state") : done(false, "该书不在换书车中~", "state");
			}
		});

		// ---- 结算 (cart: m_id[i], m_count[i]; one book: m_id) and payment ----
		server.route(ApiUrls.SUBMIT_ORDER_URL, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return settle(s, r, u, r.indexed("m_id"), r.indexed("m_count"));
			}
		});
		server.route(ApiUrls.ORDER_SETTLE, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return settle(s, r, u, Arrays.asList(r.p("m_id")), new ArrayList<String>());
			}
		});
		server.route(ApiUrls.ORDER_PAY, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return pay(s, r, u);
			}
		});

		// ---- 我的订单 ----
		server.route(ApiUrls.ORDER_LIST, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				String want = r.p("m_status").length() == 0 ? "0" : r.p("m_status");
				List<Store.Row> rows = new ArrayList<Store.Row>();
				for (Store.Row o : s.orders.latest("user", u.s("id"), "m_kind", "swap")) {
					String st = linStatus(o);
					if (st.length() > 0 && !o.is("del_user", "1") && ("0".equals(want) || want.equals(st))) {
						rows.add(o);
					}
				}
				JSONArray a = new JSONArray();
				for (Store.Row o : page(r, rows)) {
					JSONObject j = o.json("m_order_id=id", "m_order", "m_datetime", "m_total_intege=m_sum_intege", "m_book_count=m_sum");
					put(j, "m_status", linStatus(o));
					put(j, "m_total_money", Store.money(o.d("m_sum_price") + o.d("m_lin_deposit")));
					put(j, "book", books(s, o));
					a.put(j);
				}
				return data(a);
			}
		});
		server.route(ApiUrls.ORDER_DETAIL_URL, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row o = s.orders.find("id", r.p("m_order_id"), "user", u.s("id"), "m_kind", "swap");
				if (o == null) {
					return status(false, "订单不存在");
				}
				JSONObject info = o.json("m_name", "m_phone", "m_address=m_addr", "m_book_count=m_sum", "m_intege=m_sum_intege",
						"m_order_id=m_order", "m_datetime", "m_time=m_sendtime", "m_end_datetime=m_receivetime");
				put(info, "m_postage", Store.money(o.d("m_postage")));
				put(info, "m_overhead", Store.money(o.d("m_manage")));
				put(info, "m_deposit", Store.money(o.d("m_lin_deposit")));
				put(info, "m_status", new String[] {"", "待付款", "待发货", "", "待收货", "已完成"}[Math.max(0, num(linStatus(o)))]
						+ (o.is("m_state", "cancel") ? "已取消" : ""));
				put(info, "m_mode", o.is("m_take", "1") ? "体验店自提" : "快递配送");
				put(info, "m_logistics", OrderApi.lastEvent(o));
				put(info, "pay_mode", o.s("m_payway").length() == 0 ? "待支付" : o.s("m_payway"));
				List<Store.Row> mine = s.orders.where("user", u.s("id"), "m_kind", "swap");
				put(info, "m_first", !mine.isEmpty() && mine.get(0) == o ? "1" : "0");
				JSONObject out = status(true, "操作成功");
				put(out, "order_info", info);
				put(out, "book", books(s, o));
				return out;
			}
		});
		// 确认收货 from the list (success) or the detail (code); the seller is paid as in the activity version
		BackendServer.Handler confirm = new LinAccountApi.Signed(s, "success", "code") {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row o = s.orders.find("id", r.p("m_order_id"), "user", u.s("id"), "m_kind", "swap");
				if (o == null || !o.is("m_state", "sent")) {
					return done(false, "该订单不能确认收货", "success", "code");
				}
				OrderApi.receive(s, o);
				return done(true, "确认收货成功", "success", "code");
			}
		};
		server.route(ApiUrls.CONFIRM_RECEIPT, confirm);
		server.route(ApiUrls.CONFIRM_RECEIPT_URL, confirm);
		// 取消订单 (m_order_id, m_describe): before it is shipped; everything paid goes back
		server.route(ApiUrls.CANCEL_ORDER, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row o = s.orders.find("id", r.p("m_order_id"), "user", u.s("id"), "m_kind", "swap");
				if (o == null || !o.is("m_state", "nopay") && !o.is("m_state", "nosend")) {
					return status(false, "该订单不能取消");
				}
				if (r.p("m_describe").trim().length() == 0) {
					return status(false, "请填写取消原因");
				}
				boolean paid = o.s("m_payway").length() > 0;
				OrderApi.cancel(s, o, r.p("m_describe").trim());
				if (paid && o.d("m_lin_deposit") > 0) {
					u.set("m_deposit", Store.money(u.d("m_deposit") - o.d("m_lin_deposit")));
					s.trade(u, "1", o.d("m_lin_deposit"), "退款", "押金退还", o.s("m_order"));
				}
				if (paid && o.i("m_lin_love") > 0) {
					s.trade(u, "3", o.i("m_lin_love"), "退款", "订单取消退还爱心点", o.s("m_order"));
				}
				return status(true, "订单已取消");
			}
		});
		// 物流 (m_order_id: the order's id or number)
		server.route(ApiUrls.EXPRESS_INFO, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row o = s.orders.find("id", r.p("m_order_id"), "user", u.s("id"));
				o = o != null ? o : s.orders.find("m_order", r.p("m_order_id"), "user", u.s("id"));
				if (o == null || o.s("m_courier_number").length() == 0) {
					return status(false, o == null ? "订单不存在" : "暂无物流信息");
				}
				JSONObject info = o.json("m_express=m_courier_number", "m_name=m_com");
				put(info, "m_pic", Store.url("/Public/express/logo.png"));
				put(info, "m_status", o.is("m_state", "sent") ? "运输中" : "已签收");
				JSONObject out = status(true, "操作成功");
				put(out, "info", info);
				put(out, "express", OrderApi.events(o));
				return out;
			}
		});

		// ---- 收货地址 ----
		server.route(ApiUrls.ADDRESS_LIST, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				JSONArray a = new JSONArray();
				for (Store.Row ad : page(r, s.addresses.where("user", u.s("id")))) {
					a.put(address(ad));
				}
				return data(a);
			}
		});
		BackendServer.Handler shops = new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				JSONArray a = new JSONArray();
				for (Store.Row sh : s.addresses.where("user", "shop")) {
					JSONObject j = address(sh);
					put(j, "m_shop_name", sh.s("m_shop_name"));
					put(j, "m_city", sh.s("m_city").replace(" ", ""));
					a.put(j);
				}
				return data(a);
			}
		};
		server.route(ApiUrls.SHOP_ADDRESS_LIST, shops);
		server.route(ApiUrls.COOPERATION_SHOPS, shops);
		// 添加 (success) / 编辑 (result, m_address_id) 收货地址
		server.route(ApiUrls.ADD_ADDRESS, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = user(s, r);
				String err = u == null ? LinAccountApi.NO_TOKEN : addressError(r);
				if (err != null) {
					return done(false, err, "success");
				}
				boolean first = s.addresses.where("user", u.s("id")).isEmpty();
				s.addresses.add("user", u.s("id"), "m_name", r.p("m_name").trim(), "m_phone", r.p("m_phone").trim(),
						"m_city", region(r), "m_address", r.p("m_address").trim(), "m_default", first ? "1" : "0");
				return done(true, "添加成功", "success");
			}
		});
		server.route(ApiUrls.EDIT_ADDRESS, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = user(s, r);
				Store.Row ad = u == null ? null : s.addresses.find("id", r.p("m_address_id"), "user", u.s("id"));
				String err = u == null ? LinAccountApi.NO_TOKEN : ad == null ? "地址不存在" : addressError(r);
				if (err != null) {
					return done(false, err, "result");
				}
				ad.set("m_name", r.p("m_name").trim(), "m_phone", r.p("m_phone").trim(), "m_city", region(r),
						"m_address", r.p("m_address").trim());
				return done(true, "修改成功", "result");
			}
		});
		server.route(ApiUrls.DELETE_ADDRESS, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = user(s, r);
				Store.Row ad = u == null ? null : s.addresses.find("id", r.p("m_id"), "user", u.s("id"));
				if (ad == null) {
					return status(false, u == null ? LinAccountApi.NO_TOKEN : "地址不存在");
				}
				CartApi.removeAddress(s, u, ad);
				return status(true, "删除成功");
			}
		});
		server.route(ApiUrls.SET_DEFAULT_ADDRESS, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = user(s, r);
				Store.Row ad = u == null ? null : s.addresses.find("id", r.p("m_id"), "user", u.s("id"));
				if (ad == null) {
					return status(false, u == null ? LinAccountApi.NO_TOKEN : "地址不存在");
				}
				CartApi.makeDefault(s, u, ad);
				return status(true, "设置默认地址成功");
			}
		});

		// ---- 寄书 / 捐书 ----
		server.route(ApiUrls.EXPRESS_COMPANIES, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				JSONObject o = status(true, "操作成功");
				put(o, "express_company", companies(s));
				return o;
			}
		});
		// 收件信息: where mailed books go
		server.route(ApiUrls.RECEIVER_INFO, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				JSONObject o = status(true, "操作成功");
				put(o, "m_name", RECEIVER[0]);
				put(o, "m_phone", RECEIVER[1]);
				put(o, "m_address", RECEIVER[2]);
				return o;
			}
		});
		// 邮寄快递: the receiver and the sender (my default address) under data, the companies beside it
		server.route(ApiUrls.expressInfoUrl, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row ad = CartApi.defaultAddress(s, u);
				JSONObject d = new JSONObject();
				put(d, "m_name", RECEIVER[0]);
				put(d, "m_phone", RECEIVER[1]);
				put(d, "m_address", RECEIVER[2]);
				put(d, "user_name", ad == null ? u.s("m_nickname") : ad.s("m_name"));
				put(d, "user_phone", ad == null ? u.s("m_tel") : ad.s("m_phone"));
				JSONObject o = data(new JSONArray());
				put(o, "data", d);
				put(o, "express_company", companies(s));
				return o;
			}
		});
		// 合作网点 (shop_id), 邮寄快递 (m_company, m_express_number, m_name, m_phone), 上门收书 (m_city, m_site, m_name, m_phone)
		server.route(ApiUrls.SEND_BOOK, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row shop = s.addresses.find("id", r.p("shop_id"), "user", "shop");
				return send(s, r, "合作网点", shop == null ? "请选择合作网点~" : null, shop, "return", "error");
			}
		});
		server.route(ApiUrls.mailPostUrl, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String no = r.p("m_express_number").trim();
				String err = r.p("m_company").trim().length() == 0 ? "请选择快递公司~"
						: no.length() > 0 && (no.length() < 10 || no.length() > 14) ? "请填写正确的快递单号~" : senderError(r);
				return send(s, r, "邮寄快递", err, null, "success");
			}
		});
		server.route(ApiUrls.DROP_RECEIVE, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String err = r.p("m_site").trim().length() == 0 ? "内容不能为空，请完善~" : senderError(r);
				return send(s, r, "上门收书", err, null, "result");
			}
		});
		// 补充快递单号 (m_id, m_company, m_express_number) of a mailed order still without one
		server.route(ApiUrls.ADD_EXPRESS_NUMBER, new LinAccountApi.Signed(s, "success") {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row o = sentOrder(s, u, r.p("m_id"));
				String no = r.p("m_express_number").trim();
				if (o == null || !o.is("m_state", "0")) {
					return done(false, "该订单不能补充快递单号", "success");
				}
				if (r.p("m_company").trim().length() == 0 || no.length() < 10 || no.length() > 14) {
					return done(false, "请填写正确的快递单号~", "success");
				}
				o.set("m_state", "sending", "m_com", r.p("m_company").trim(), "m_courier_number", no, "m_sendtime", Store.now());
				return sendReply(s, o, "快递单号提交成功", "success");
			}
		});
		// 我的寄书 / 我的捐书 (m_page, m_count)
		server.route(ApiUrls.MY_SEND, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return sentList(s, r, u, "lin_send");
			}
		});
		server.route(ApiUrls.MY_DONATE, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return sentList(s, r, u, "lin_donate");
			}
		});
		// 评估结果 (m_order_id, m_see): m_status_number 0 while waiting, 1 assessed (books with m_news and reward m_intege)
		server.route(ApiUrls.ASSESS_RESULT, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = user(s, r);
				if (u == null) {
					JSONObject o = noToken();
					put(o, "login", "false");
					return o;
				}
				Store.Row o = sentOrder(s, u, r.p("m_order_id"));
				if (o == null) {
					return status(false, "订单不存在");
				}
				boolean done = o.is("m_state", "assessed");
				JSONObject out = sendReply(s, o, "操作成功");
				put(out, "state", done ? "1" : "0");
				put(out, "m_status_number", done ? "1" : "0");
				put(out, "m_status", statusText(o));
				put(out, "m_postage", o.s("m_postage"));
				JSONArray books = new JSONArray();
				for (Store.Row it : s.items.where("order", o.s("id"))) {
					Store.Row b = s.book(it.s("sent"));
					JSONObject j = b == null ? new JSONObject() : b.json("m_pic", "m_name", "m_author", "m_press");
					put(j, "m_news", it.s("m_news") + "×" + it.s("m_count"));
					put(j, "m_intege", String.valueOf(it.i("m_reward")));
					put(j, "m_send_donation", "捐".equals(it.s("m_send_donation")) ? "爱心点" : "积分");
					books.put(j);
				}
				put(out, "book", books);
				return out;
			}
		});
	}

	// ---- exchanging books ----

	/** The copies that fill the wanted books (counts default to 1): rows listing, book, m_new, m_count; or an error text. */
	private static Object allocate(Store s, Store.Row u, List<String> ids, List<String> counts) {
		List<Store.Row> picks = new ArrayList<Store.Row>();
		for (int i = 0; i < ids.size(); i++) {
			Store.Row b = s.book(ids.get(i).trim());
			if (b == null) {
				return "书籍不存在";
			}
			int want = i < counts.size() ? Math.max(1, num(counts.get(i))) : 1;
			for (Store.Row p : s.publics.where("book", b.s("id"), "m_status", "1")) {
				for (String cond : BookApi.CONDITIONS.split(",")) {
					int n = p.is("user", u.s("id")) ? 0 : Math.min(want, BookApi.stock(p, cond));
					if (n > 0) {
						picks.add(new Store.Row().set("listing", p.s("id"), "seller", p.s("user"), "book", b.s("id"), "m_new", cond, "m_count", n));
						want -= n;
					}
				}
			}
			if (want > 0) {
				return "《" + b.s("m_name") + "》库存不足";
			}
		}
		return picks.isEmpty() ? "请选择要兑换的书籍" : picks;
	}

	/** The picks grouped by seller, in order. */
	private static Map<String, List<Store.Row>> bySeller(List<Store.Row> picks) {
		Map<String, List<Store.Row>> m = new LinkedHashMap<String, List<Store.Row>>();
		for (Store.Row p : picks) {
			if (!m.containsKey(p.s("seller"))) {
				m.put(p.s("seller"), new ArrayList<Store.Row>());
			}
			m.get(p.s("seller")).add(p);
		}
		return m;
	}

	/** 订单结算: the address (given m_address or the default) and what the order costs paid by points. */
	@SuppressWarnings("unchecked")
	private static JSONObject settle(Store s, BackendServer.Req r, Store.Row u, List<String> ids, List<String> counts) {
		Object got = allocate(s, u, ids, counts);
		if (got instanceof String) {
			return status(false, (String) got);
		}
		List<Store.Row> picks = (List<Store.Row>) got;
		Store.Row ad = r.has("m_address") ? s.addresses.find("id", r.p("m_address")) : CartApi.defaultAddress(s, u);
		boolean pickup = ad != null && ad.is("user", "shop");
		if (ad != null && !pickup && !ad.is("user", u.s("id"))) {
			ad = null;
		}
		int copies = 0, points = 0;
		double deposit = 0;
		for (Store.Row p : picks) {
			Store.Row b = s.book(p.s("book"));
			copies += p.i("m_count");
			points += b.i("m_intege") * p.i("m_count");
			deposit += b.d("m_price") * p.i("m_count");
		}
		double freight = pickup ? 0 : bySeller(picks).size() * Double.parseDouble(Store.setting("postage"));
		JSONObject info = new JSONObject();
		put(info, "m_book_deposit", Store.money(deposit));
		put(info, "m_total_intege", String.valueOf(points));
		put(info, "m_freight", Store.money(freight));
		put(info, "m_manage", Store.money(MANAGE_FEE * copies));
		put(info, "m_love_manage", Store.money(0));
		put(info, "m_total_money", Store.money(freight + MANAGE_FEE * copies));
		put(info, "m_first_change", s.orders.where("user", u.s("id"), "m_kind", "swap").isEmpty() ? "1" : "0");
		JSONObject o = status(true, "操作成功");
		if (ad != null) {
			JSONObject a = address(ad);
			put(a, "m_address_id", ad.s("id"));
			put(o, "address", a);
		}
		put(o, "order_info", info);
		return o;
	}

	/** 支付: places and pays the orders (m_method, m_take, m_address, m_is_free, m_id[i] [, m_count[i]]). */
	@SuppressWarnings("unchecked")
	private static JSONObject pay(Store s, BackendServer.Req r, Store.Row u) {
		int method = Math.max(0, Math.min(2, r.num("m_method", 0)));
		boolean pickup = "1".equals(r.p("m_take"));
		Store.Row ad = s.addresses.find("id", r.p("m_address"), "user", pickup ? "shop" : u.s("id"));
		if (ad == null) {
			return status(false, pickup ? "请选择提货网点~" : "请选择收货地址~");
		}
		Object got = allocate(s, u, r.indexed("m_id"), r.indexed("m_count"));
		if (got instanceof String) {
			return status(false, (String) got);
		}
		List<Store.Row> picks = (List<Store.Row>) got;
		Map<String, List<Store.Row>> groups = bySeller(picks);
		int copies = 0;
		for (Store.Row p : picks) {
			copies += p.i("m_count");
		}
		boolean loveFee = "1".equals(r.p("m_is_free")) && method != 2;
		double postage = pickup ? 0 : Double.parseDouble(Store.setting("postage"));
		// what each order costs, then the checks, so a refusal changes nothing
		List<double[]> costs = new ArrayList<double[]>(); // points, deposit, manage, love
		double money = 0;
		int points = 0, love = 0;
		for (List<Store.Row> g : groups.values()) {
			double[] c = new double[4];
			for (Store.Row p : g) {
				Store.Row b = s.book(p.s("book"));
				int n = p.i("m_count");
				c[0] += method == 0 ? b.i("m_intege") * n : 0;
				c[1] += method == 1 ? b.d("m_price") * n : 0;
				c[2] += method == 2 || loveFee ? 0 : MANAGE_FEE * n;
				c[3] += loveFee ? LOVE_PER_BOOK * n : 0;
			}
			costs.add(c);
			money += postage + c[1] + c[2];
			points += (int) c[0];
			love += (int) c[3];
		}
		if (method == 2 && copies != 1) {
			return status(false, "免书券只能兑换一本书~");
		}
		if (method == 2 && u.i("m_free") < 1) {
			return status(false, "免书券不足!");
		}
		if (points > u.i("m_integ")) {
			return status(false, "积分不足!");
		}
		if (love > u.i("m_love_value")) {
			return status(false, "爱心点不足!");
		}
		if (money > u.d("m_money") + 1e-9) {
			return status(false, "余额不足!");
		}
		int k = 0;
		for (List<Store.Row> g : groups.values()) {
			double[] c = costs.get(k++);
			Store.Row o = s.orders.add("m_kind", "swap", "user", u.s("id"), "seller", g.get(0).s("seller"), "m_mode", "邮寄",
					"m_take", pickup ? "1" : "0", "m_state", "nosend", "m_free", method == 2 ? "1" : "0",
					"m_postage", String.valueOf((int) Math.round(postage)), "m_manage", Store.money(c[2]),
					"m_lin_deposit", Store.money(c[1]), "m_lin_love", String.valueOf((int) c[3]),
					"m_datetime", Store.now(), "m_payway", PAY_WAYS[method], "m_paytime", Store.now(),
					"m_publicer_address", "", "m_name", ad.s("m_name"), "m_phone", ad.s("m_phone"),
					"m_addr", (pickup ? ad.s("m_shop_name") : "") + ad.s("m_city").replace(" ", "") + ad.s("m_address"));
			o.set("m_order", OrderApi.number(o));
			int count = 0;
			for (Store.Row p : g) {
				Store.Row b = s.book(p.s("book"));
				BookApi.take(s.publics.find("id", p.s("listing")), p.s("m_new"), p.i("m_count"));
				s.items.add("order", o.s("id"), "listing", p.s("listing"), "book", p.s("book"), "m_new", p.s("m_new"),
						"m_count", p.s("m_count"), "m_price_end", Store.money(0), "m_intege", method == 0 ? b.s("m_intege") : "0");
				count += p.i("m_count");
				Store.Row c2 = s.cart.find("user", u.s("id"), "book", p.s("book"));
				if (c2 != null) {
					s.cart.remove(c2);
				}
			}
			o.set("m_sum", count, "m_sum_price", Store.money(postage + c[2]), "m_sum_intege", (int) c[0]);
			event(o, "订单已支付，等待发货");
			if (postage + c[1] + c[2] > 0) {
				s.trade(u, "1", -(postage + c[1] + c[2]), "换书", c[1] > 0 ? "换书支付（含押金）" : "换书支付", o.s("m_order"));
			}
			if (c[0] > 0) {
				s.trade(u, "2", -c[0], "换书", "换书支付", o.s("m_order"));
			}
			if (c[3] > 0) {
				s.trade(u, "3", -c[3], "换书", "爱心点抵管理费", o.s("m_order"));
			}
			if (c[1] > 0) {
				u.set("m_deposit", Store.money(u.d("m_deposit") + c[1]));
			}
			OrderApi.remind(s, o, "买家已付款，请尽快发货");
		}
		if (method == 2) {
			u.set("m_free", u.i("m_free") - 1);
		}
		return status(true, "支付成功");
	}

	/** The lin tab of an order: 1 待付款, 2 待发货, 4 待收货, 5 已完成; "" for a cancelled one. */
	static String linStatus(Store.Row o) {
		String st = o.s("m_state");
		return "nopay".equals(st) ? "1" : "nosend".equals(st) || "cancelwait".equals(st) ? "2" : "sent".equals(st) ? "4"
				: "nocomment".equals(st) || "finish".equals(st) ? "5" : "";
	}

	/** The books of an exchange order, as the lin lists read them. */
	private static JSONArray books(Store s, Store.Row o) {
		JSONArray a = new JSONArray();
		for (Store.Row it : s.items.where("order", o.s("id"))) {
			Store.Row b = s.book(it.s("book"));
			if (b != null) {
				JSONObject j = book(b, it.i("m_count"));
				put(j, "m_intege", it.s("m_intege"));
				a.put(j);
			}
		}
		return a;
	}

	private static JSONObject book(Store.Row b, int count) {
		JSONObject j = b.json("m_id=id", "m_pic", "m_name", "m_author", "m_press", "m_intege", "m_isbn");
		put(j, "m_count", String.valueOf(count));
		return j;
	}

	// ---- addresses ----

	/** An address as the lin screens read it: m_city split back into province, city, district. */
	private static JSONObject address(Store.Row ad) {
		JSONObject j = ad.json("m_id=id", "m_name", "m_phone", "m_address", "m_default");
		String[] parts = ad.s("m_city").trim().split("\\s+");
		boolean three = parts.length == 3;
		put(j, "m_province", three ? parts[0] : "");
		put(j, "m_city", three ? parts[1] : ad.s("m_city"));
		put(j, "m_area", three ? parts[2] : "");
		return j;
	}

	private static String region(BackendServer.Req r) {
		return (r.p("m_province").trim() + " " + r.p("m_city").trim() + " " + r.p("m_area").trim()).trim();
	}

	private static String addressError(BackendServer.Req r) {
		if (r.p("m_name").trim().length() == 0 || r.p("m_address").trim().length() == 0 || region(r).split(" ").length < 3) {
			return "内容不能为空咯~";
		}
		return r.p("m_phone").trim().matches("1\\d{10}") ? null : "请输入正确的手机号码~";
	}

	// ---- sending and donating ----

	private static JSONArray companies(Store s) {
		JSONArray a = new JSONArray();
		for (Store.Row e : s.express.rows) {
			JSONObject j = e.json("m_id=id", "m_name");
			put(j, "m_pic", Store.url("/Public/express/" + e.s("id") + ".png"));
			put(j, "m_recommend", e.s("id").equals("1") ? "1" : "0");
			a.put(j);
		}
		return a;
	}

	private static String senderError(BackendServer.Req r) {
		if (r.p("m_name").trim().length() == 0) {
			return "内容不能为空，请完善~";
		}
		return r.p("m_phone").trim().matches("1\\d{10}") ? null : "请输入正确的手机号码~";
	}

	/** Records a send / donate order of the books m_isbn[i] × m_count[i] (寄 or 捐 by m_send_donation[i]). */
	private static JSONObject send(Store s, BackendServer.Req r, String mode, String err, Store.Row shop, String... keys) {
		Store.Row u = user(s, r);
		if (u == null) {
			return done(false, LinAccountApi.NO_TOKEN, keys);
		}
		List<String> isbns = r.indexed("m_isbn"), counts = r.indexed("m_count"), kinds = r.indexed("m_send_donation");
		List<Store.Row> books = new ArrayList<Store.Row>();
		for (String isbn : isbns) {
			Store.Row b = s.bookByIsbn(isbn.trim());
			if (b == null || s.house.find("user", u.s("id"), "book", b.s("id")) == null) {
				err = err != null ? err : "请选择书屋中的书籍~";
			}
			books.add(b);
		}
		if (books.isEmpty()) {
			err = "请选择书屋中的书籍~";
		}
		if (err != null) {
			JSONObject o = done(false, err, keys);
			put(o, "error", err);
			return o;
		}
		boolean donateAll = true;
		for (int i = 0; i < books.size(); i++) {
			donateAll &= i < kinds.size() && "捐".equals(kinds.get(i));
		}
		boolean mailNoNumber = "邮寄快递".equals(mode) && r.p("m_express_number").trim().length() == 0;
		Store.Row o = s.orders.add("m_kind", donateAll ? "lin_donate" : "lin_send", "user", u.s("id"), "m_mode", mode,
				"m_state", mailNoNumber ? "0" : "sending", "m_datetime", Store.now(),
				"m_postage", "邮寄快递".equals(mode) ? Store.setting("postage") : "");
		o.set("m_order", OrderApi.number(o));
		if (shop != null) {
			o.set("shop", shop.s("id"), "m_name", shop.s("m_shop_name") + " " + shop.s("m_name"), "m_phone", shop.s("m_phone"),
					"m_city", shop.s("m_city").replace(" ", ""), "m_site", shop.s("m_address"));
		} else {
			o.set("m_name", r.p("m_name").trim(), "m_phone", r.p("m_phone").trim(), "m_city", r.p("m_city").trim(),
					"m_site", r.p("m_site").trim(), "m_com", r.p("m_company").trim(), "m_courier_number", r.p("m_express_number").trim());
		}
		int sum = 0;
		for (int i = 0; i < books.size(); i++) {
			int n = i < counts.size() ? Math.max(1, num(counts.get(i))) : 1;
			s.items.add("order", o.s("id"), "sent", books.get(i).s("id"), "m_count", n,
					"m_send_donation", i < kinds.size() && "捐".equals(kinds.get(i)) ? "捐" : "寄", "m_news", "", "m_reward", "0");
			sum += n;
		}
		o.set("m_sum", sum);
		return sendReply(s, o, "提交成功", keys);
	}

	/** A send / donate order as the result and assessment screens read it. */
	private static JSONObject sendReply(Store s, Store.Row o, String message, String... keys) {
		JSONObject out = done(true, message, keys);
		put(out, "error", "");
		put(out, "flag", "0");
		put(out, "m_order", o.s("m_order"));
		JSONObject info = o.json("m_order", "mode=m_mode", "m_name", "m_phone", "m_city", "m_site");
		put(info, "m_address", o.s("m_site"));
		if ("邮寄快递".equals(o.s("m_mode"))) {
			put(info, "m_company", o.s("m_com"));
			put(info, "m_express_number", o.s("m_courier_number"));
		}
		put(out, "order_info", info);
		JSONArray books = new JSONArray();
		for (Store.Row it : s.items.where("order", o.s("id"))) {
			Store.Row b = s.book(it.s("sent"));
			JSONObject j = b == null ? new JSONObject() : b.json("m_name", "m_pic", "m_author", "m_press");
			put(j, "m_count", it.s("m_count"));
			put(j, "m_send_donation", it.s("m_send_donation"));
			books.put(j);
		}
		put(out, "book", books);
		return out;
	}

	private static Store.Row sentOrder(Store s, Store.Row u, String id) {
		Store.Row o = s.orders.find("id", id, "user", u.s("id"));
		return o != null && (o.is("m_kind", "lin_send") || o.is("m_kind", "lin_donate")) ? o : null;
	}

	private static String statusText(Store.Row o) {
		return o.is("m_state", "0") ? "0" : o.is("m_state", "assessed") ? "已评估" : "待评估";
	}

	private static JSONObject sentList(Store s, BackendServer.Req r, Store.Row u, String kind) {
		JSONArray a = new JSONArray();
		for (Store.Row o : page(r, s.orders.latest("user", u.s("id"), "m_kind", kind))) {
			JSONObject j = o.json("m_order_id=id", "m_order", "mode=m_mode", "m_datetime", "m_book_count=m_sum");
			put(j, "m_status", statusText(o));
			JSONArray books = new JSONArray();
			for (Store.Row it : s.items.where("order", o.s("id"))) {
				Store.Row b = s.book(it.s("sent"));
				if (b != null) {
					books.put(book(b, it.i("m_count")));
				}
			}
			put(j, "book", books);
			a.put(j);
		}
		return data(a);
	}

	/**
	 * The platform received and assessed a send / donate order: every book is judged to be in the
	 * given condition (BookApi.CONDITIONS) and earns its points (寄) or love points (捐) scaled by it
	 * (全新 10/10 ... 七成新 7/10); a mailed order adds the postage as points. Nothing in the app
	 * does this; tests and the start command call it.
	 */
	public static boolean assess(String orderId, String condition) {
		Store s = Store.get();
		synchronized (s) {
			Store.Row o = s.orders.find("id", orderId);
			int grade = Arrays.asList(BookApi.CONDITIONS.split(",")).indexOf(condition);
			Store.Row u = o == null ? null : s.userById(o.s("user"));
			if (u == null || grade < 0 || !o.is("m_state", "sending") || !o.s("m_kind").startsWith("lin_")) {
				return false;
			}
			int points = o.i("m_postage"), love = 0;
			for (Store.Row it : s.items.where("order", o.s("id"))) {
				Store.Row b = s.book(it.s("sent"));
				int reward = (int) Math.round((b == null ? 0 : b.i("m_intege")) * it.i("m_count") * (10 - grade) / 10.0);
				it.set("m_news", condition, "m_reward", reward);
				if ("捐".equals(it.s("m_send_donation"))) {
					love += reward;
				} else {
					points += reward;
				}
			}
			o.set("m_state", "assessed", "m_receivetime", Store.now());
			if (points > 0) {
				s.trade(u, "2", points, "寄书", "寄书评估奖励积分", o.s("m_order"));
			}
			if (love > 0) {
				s.trade(u, "3", love, "捐书", "捐书评估奖励爱心点", o.s("m_order"));
			}
			s.message(u, "5", "评估完成", "您的订单" + o.s("m_order") + "已评估完成", o.s("id"));
			return true;
		}
	}
}
