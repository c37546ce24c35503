package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BookApi.okList;
import static backend.HomeApi.put;

import com.taldanix.hjsfdemo.path.CommonConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in: buy / sell / donation orders (lists by status, details, cancel,
 * confirm receipt, delete, rate, ship, logistics). Order states: nopay, nosend (paid), sent,
 * cancelwait (buyer asked to cancel a face-to-face deal), nocomment (received), finish, cancel.
 */
public final class OrderApi {
	private OrderApi() {
	}

	/** Which orders a list shows: side ("user" buyer/donor or "seller"), kind, states (none: all but unpaid for sellers). */
	private static void list(BackendServer server, String url, final String side, final String kind, final String... states) {
		final Store s = server.store();
		server.route(url, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				List<String> st = Arrays.asList(states);
				List<Store.Row> rows = new ArrayList<Store.Row>();
				for (Store.Row o : s.orders.latest(side, u.s("id"), "m_kind", kind)) {
					boolean shown = st.isEmpty() ? !("seller".equals(side) && o.is("m_state", "nopay")) : st.contains(o.s("m_state"));
					if (shown && !o.is("del_" + side, "1")) {
						rows.add(o);
					}
				}
				JSONArray a = new JSONArray();
				for (Store.Row o : page(r, rows)) {
					a.put(json(s, o, side));
				}
				return okList(a, "暂无订单");
			}
		});
	}

	private static void detail(BackendServer server, String url, final String side, final String kind) {
		final Store s = server.store();
		server.route(url, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row o = s.orders.find("id", r.p("m_order_id"), side, u.s("id"), "m_kind", kind);
				if (o == null) {
					return fail("订单不存在");
				}
				JSONObject j = json(s, o, side);
				// a face-to-face deal: the list offers its cancel on 待收货2, the detail its confirmation on 确认交易
				if ("待收货2".equals(j.optString("m_status"))) {
					put(j, "m_status", "确认交易");
				}
				return ok(j);
			}
		});
	}

	static void register(BackendServer server) {
		final Store s = server.store();
		list(server, CommonConnection.OR1NOPAYPATH, "user", "swap", "nopay");
		list(server, CommonConnection.OR1RECEIVEPATH, "user", "swap", "nosend", "sent", "cancelwait");
		list(server, CommonConnection.OR1EVALUATEDPATH, "user", "swap", "nocomment");
		list(server, CommonConnection.OR1COMPLETEDPATH, "user", "swap", "finish");
		list(server, CommonConnection.OR1CANCELEDPATH, "user", "swap", "cancel");
		list(server, CommonConnection.OR2RECEIVEPATH, "seller", "swap", "nosend", "cancelwait");
		list(server, CommonConnection.OR2SELLPATH, "seller", "swap", "sent");
		list(server, CommonConnection.OR2COMPLETEDPATH, "seller", "swap", "nocomment", "finish");
		list(server, CommonConnection.OR2CANCELEDPATH, "seller", "swap", "cancel");
		list(server, CommonConnection.OR3NOPAYPATH, "user", "donate", "nopay");
		list(server, CommonConnection.OR3RECEIVEPATH, "user", "donate", "nosend");
		list(server, CommonConnection.OR3SELLPATH, "user", "donate", "sent");
		list(server, CommonConnection.OR3COMPLETEDPATH, "user", "donate", "finish");
		list(server, CommonConnection.OR3CANCELEDPATH, "user", "donate", "cancel");
		list(server, CommonConnection.HSDDPATH, "user", "swap"); // = WOMYBUYPATH
		list(server, CommonConnection.WOMYSELLPATH, "seller", "swap");
		list(server, CommonConnection.WOMYDONATEPATH, "user", "donate");
		detail(server, CommonConnection.WOMYBUYDETAILPATH, "user", "swap"); // = MYBUYDETAILPATH
		detail(server, CommonConnection.WOMYSELLDETAILPATH, "seller", "swap");
		detail(server, CommonConnection.WOMYDONATEDETAILPATH, "user", "donate");

		// 订单取消 by the buyer (m_type 1) or the donor (m_type 2): before it is shipped
		server.route(CommonConnection.CANCALORDERPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row o = s.orders.find("id", r.p("m_order_id"), "user", u.s("id"), "m_kind", "2".equals(r.p("m_type")) ? "donate" : "swap");
				if (o == null || !o.is("m_state", "nopay") && !o.is("m_state", "nosend")) {
					return fail("该订单不能取消");
				}
				if (r.p("m_reason").trim().length() == 0) {
					return fail("请填写取消原因");
				}
				cancel(s, o, r.p("m_reason"));
				return ok("订单已取消", "");
			}
		});

		// 买详情取消订单: the buyer of a face-to-face deal; paid deals wait for the seller's consent
		server.route(CommonConnection.BUYCANCELPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				if (r.p("m_reason").trim().length() == 0) {
					return fail("请填写取消原因");
				}
				Store.Row o = s.orders.find("id", r.p("m_order_id"), "user", u.s("id"), "m_kind", "swap");
				if (o != null && o.is("m_state", "nopay")) {
					cancel(s, o, r.p("m_reason"));
					return ok("订单已取消", "");
				}
				if (o == null || !o.is("m_state", "nosend")) {
					return fail("该订单不能取消");
				}
				o.set("m_state", "cancelwait", "m_reason", r.p("m_reason"));
				remind(s, o, s.userById(o.s("seller")), "买家申请取消订单，请确认");
				return ok("已提交取消申请，等待卖家确认", "");
			}
		});

		// 卖详情取消订单: the seller cancels a face-to-face deal (or agrees to the buyer's request); the buyer gets refunded
		server.route(CommonConnection.FACECANCELPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row o = s.orders.find("id", r.p("m_order_id"), "seller", u.s("id"), "m_kind", "swap");
				if (o == null || !o.is("m_mode", "当面交易") || !o.is("m_state", "nosend") && !o.is("m_state", "cancelwait")) {
					return fail("该订单不能取消");
				}
				cancel(s, o, o.s("m_reason").length() > 0 ? o.s("m_reason") : "卖家取消");
				return ok("订单已取消", "");
			}
		});

		// 确认收货 by the buyer: the seller is paid
		server.route(CommonConnection.QRSHPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row o = s.orders.find("id", r.p("m_id"), "user", u.s("id"), "m_kind", "swap");
				boolean can = o != null && (o.is("m_state", "sent") || o.is("m_state", "nosend") && o.is("m_mode", "当面交易"));
				if (!can) {
					return fail("该订单不能确认收货");
				}
				receive(s, o);
				return ok("确认收货成功", "");
			}
		});

		// 删除订单: a finished or cancelled order leaves the caller's lists; an unpaid one is cancelled
		server.route(CommonConnection.DDDELPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row o = s.orders.find("id", r.p("m_id"));
				String side = o == null ? null : o.is("user", u.s("id")) ? "user" : o.is("seller", u.s("id")) ? "seller" : null;
				if (side == null) {
					return fail("订单不存在");
				}
				boolean mine = "user".equals(side);
				if (mine && (o.is("m_state", "nopay") || o.is("m_kind", "donate") && o.is("m_state", "nosend") && o.is("m_mode", "现场捐书"))) {
					cancel(s, o, "用户取消");
					return ok("订单已取消", "");
				}
				if (!o.is("m_state", "finish") && !o.is("m_state", "cancel") && !o.is("m_state", "nocomment")) {
					return fail("订单进行中，不能删除");
				}
				o.set("del_" + side, "1");
				return ok("删除成功", "");
			}
		});

		// 发货: the seller (m_type 1) or the donor (m_type 2) ships with a courier and number
		server.route(CommonConnection.SENDPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				boolean donate = "2".equals(r.p("m_type"));
				Store.Row o = s.orders.find("id", r.p("m_order_id"), donate ? "user" : "seller", u.s("id"), "m_kind", donate ? "donate" : "swap");
				if (o == null || !o.is("m_state", "nosend") || !o.is("m_mode", "邮寄")) {
					return fail("该订单不能发货");
				}
				String no = r.p("express_number").trim();
				if (r.p("express_company").trim().length() == 0 || no.length() < 10 || no.length() > 14) {
					return fail("请填写正确的物流信息");
				}
				o.set("m_state", "sent", "m_com", r.p("express_company"), "m_courier_number", no, "m_sendtime", Store.now());
				event(o, (donate ? "捐书人" : "卖家") + "已发货，" + r.p("express_company") + "运单号：" + no);
				if (!donate) {
					remind(s, o, s.userById(o.s("user")), "卖家已发货，请注意查收");
				}
				return ok("发货成功", "");
			}
		});

		// 物流 of an order of mine: the shipment events recorded on it
		server.route(CommonConnection.WLPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row o = party(s, u, r.p("m_order_id"));
				if (o == null) {
					return fail("订单不存在");
				}
				if (o.s("m_courier_number").length() == 0) {
					return fail("暂无物流信息");
				}
				JSONObject info = new JSONObject();
				put(info, "m_express_number", o.s("m_courier_number"));
				put(info, "m_name", o.s("m_com"));
				put(info, "m_pic", Store.url("/Public/express/logo.png"));
				put(info, "m_status", o.is("m_state", "sent") ? "运输中" : "已签收");
				JSONObject obj = new JSONObject();
				put(obj, "express", events(o));
				put(obj, "info", info);
				return ok(obj);
			}
		});

		// 图书评价 by the buyer after receipt
		server.route(CommonConnection.BOOKCOMMENTPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row o = s.orders.find("id", r.p("m_order_id"), "user", u.s("id"), "m_kind", "swap");
				if (o == null || !o.is("m_state", "nocomment")) {
					return fail("该订单不能评价");
				}
				if (r.p("m_content").trim().length() == 0 || r.p("m_grade").trim().length() == 0) {
					return fail("请填写评价");
				}
				o.set("m_state", "finish", "m_grade", r.p("m_grade"), "m_content", r.p("m_content"), "m_commenttime", Store.now());
				remind(s, o, s.userById(o.s("seller")), "买家已评价");
				return ok("评价成功", "");
			}
		});

		// 晒单: the order's evaluation (m_id is the order id) and the share text
		server.route(CommonConnection.SHARECOMMENTPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row o = party(s, u, r.p("m_order_id"));
				if (o == null) {
					return fail("订单不存在");
				}
				if (o.s("m_grade").length() == 0) {
					return fail("暂无评价");
				}
				Store.Row buyer = s.userById(o.s("user"));
				JSONObject c = o.json("m_id=id", "m_order_id=id", "m_content", "m_grade", "m_share");
				put(c, "m_datetime", o.s("m_commenttime"));
				put(c, "m_account", buyer == null ? "" : buyer.s("m_account"));
				put(c, "m_userpic", buyer == null ? "" : buyer.s("m_pic"));
				put(c, "m_nickname", buyer == null ? "" : buyer.s("m_nickname"));
				put(c, "book", books(s, o));
				return ok(c);
			}
		});
		server.route(CommonConnection.SHARECOMMENTADDPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row o = party(s, u, r.p("m_id"));
				if (o == null || o.s("m_grade").length() == 0) {
					return fail("评价不存在");
				}
				o.set("m_share", r.p("m_share"));
				return ok("保存成功", "");
			}
		});

		// 物流公司
		server.route(CommonConnection.EXPRESSPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				JSONArray a = new JSONArray();
				for (Store.Row e : s.express.rows) {
					JSONObject j = e.json("m_id=id", "m_name");
					put(j, "m_pic", Store.url("/Public/express/" + e.s("id") + ".png"));
					a.put(j);
				}
				return ok(a);
			}
		});
	}

	/** The order with this id when u is its buyer (donor) or seller, else null. */
	static Store.Row party(Store s, Store.Row u, String id) {
		Store.Row o = s.orders.find("id", id);
		return o != null && (o.is("user", u.s("id")) || o.is("seller", u.s("id"))) ? o : null;
	}

	/** The buyer received a swap order: it waits for the rating, and the seller is paid (less the collection fee per copy). */
	static void receive(Store s, Store.Row o) {
		o.set("m_state", "nocomment", "m_receivetime", Store.now());
		event(o, "买家已确认收货");
		Store.Row seller = s.userById(o.s("seller"));
		double fee = o.i("m_sum") * Double.parseDouble(Store.setting("collect_money"));
		if (seller != null) {
			if (o.d("m_sum_price") - fee > 0) {
				s.trade(seller, "1", o.d("m_sum_price") - fee, "换书", "卖书收入", o.s("m_order"));
			}
			if (o.i("m_sum_intege") > 0) {
				s.trade(seller, "2", o.i("m_sum_intege"), "换书", "卖书收入", o.s("m_order"));
			}
			remind(s, o, seller, "买家已确认收货，货款已到账");
		}
	}

	/** Cancels an order: stock back to the listings, refund of what was paid, coupon back. */
	static void cancel(Store s, Store.Row o, String reason) {
		Store.Row buyer = s.userById(o.s("user"));
		if (o.is("m_kind", "swap")) {
			for (Store.Row it : s.items.where("order", o.s("id"))) {
				Store.Row p = s.publics.find("id", it.s("listing"));
				if (p != null) {
					BookApi.take(p, it.s("m_new"), -it.i("m_count"));
				}
			}
		}
		if (o.s("m_payway").length() > 0 && buyer != null) {
			if (o.d("m_sum_price") > 0) {
				s.trade(buyer, "1", o.d("m_sum_price"), "退款", "订单取消退款", o.s("m_order"));
			}
			if (o.i("m_sum_intege") > 0) {
				s.trade(buyer, "2", o.i("m_sum_intege"), "退款", "订单取消退款", o.s("m_order"));
			}
			if (o.is("m_free", "1")) {
				buyer.set("m_free", buyer.i("m_free") + 1);
			}
		}
		o.set("m_state", "cancel", "m_reason", reason, "m_canceltime", Store.now());
		if (o.is("m_kind", "swap")) {
			remind(s, o, o.s("m_payway").length() > 0 ? s.userById(o.s("seller")) : null, "订单已取消");
		}
		if (buyer != null) {
			remind(s, o, buyer, "订单已取消");
		}
	}

	/**
	 * The activity side received a donation: the order is done, the donor earns the love points and
	 * the activity counts the books. Nothing in the app does this (the organiser does); tests and
	 * the start command call it.
	 */
	public static boolean receiveDonation(String orderId) {
		Store s = Store.get();
		synchronized (s) {
			Store.Row o = s.orders.find("id", orderId, "m_kind", "donate");
			if (o == null || !(o.is("m_state", "sent") || o.is("m_state", "nosend") && o.is("m_mode", "现场捐书"))) {
				return false;
			}
			o.set("m_state", "finish", "m_receivetime", Store.now());
			event(o, "活动方已收到捐书");
			Store.Row donor = s.userById(o.s("user"));
			int love = 0;
			for (Store.Row it : s.items.where("order", o.s("id"))) {
				love += it.i("m_love");
			}
			if (donor != null && love > 0) {
				s.trade(donor, "3", love, "捐书", "捐书获得爱心点", o.s("m_order"));
				donor.set("m_love_title", donor.i("m_love_value") >= 10 ? "爱心达人" : "爱心书友");
			}
			Store.Row act = s.activities.find("id", o.s("activity"));
			if (act != null) {
				act.set("m_get_book", act.i("m_get_book") + o.i("m_sum"), "m_partake", act.i("m_partake") + 1);
			}
			if (donor != null) {
				s.message(donor, "5", "捐书完成", "您捐赠给「" + (act == null ? "" : act.s("m_title")) + "」的" + o.s("m_sum") + "本书已收到，获得爱心点" + love, o.s("id"));
				remind(s, o, donor, "捐书已完成");
			}
			return true;
		}
	}

	/** An order reminder (message class 3) to one party. */
	static void remind(Store s, Store.Row o, Store.Row target, String text) {
		if (target == null) {
			return;
		}
		String type = o.is("m_kind", "donate") ? "捐书订单" : target.is("id", o.s("seller")) ? "卖书订单" : "换购订单";
		StringBuilder names = new StringBuilder();
		for (Store.Row it : s.items.where("order", o.s("id"))) {
			Store.Row b = s.book(it.s("book"));
			names.append(names.length() == 0 ? "" : "、").append(b == null ? "" : b.s("m_name"));
		}
		s.message(target, "3", type, text, o.s("id")).set("m_type", type, "book", names.toString(), "m_order", o.s("m_order"));
	}

	/** A payment reminder goes to whoever acts next: the seller of a swap order, the donor of a donation. */
	static void remind(Store s, Store.Row o, String text) {
		remind(s, o, s.userById(o.is("m_kind", "swap") ? o.s("seller") : o.s("user")), text);
	}

	static String number(Store.Row o) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + String.format(Locale.ROOT, "%04d", o.i("id"));
	}

	static void event(Store.Row o, String text) {
		o.set("m_events", o.s("m_events") + Store.now() + "\t" + text + "\n");
	}

	/** The shipment events recorded on the order, newest first: time, context. */
	static JSONArray events(Store.Row o) {
		JSONArray ev = new JSONArray();
		String[] lines = o.s("m_events").split("\n");
		for (int i = lines.length - 1; i >= 0; i--) {
			int tab = lines[i].indexOf('\t');
			if (tab > 0) {
				JSONObject e = new JSONObject();
				put(e, "time", lines[i].substring(0, tab));
				put(e, "context", lines[i].substring(tab + 1));
				ev.put(e);
			}
		}
		return ev;
	}

	/** The text of the order's last event. */
	static String lastEvent(Store.Row o) {
		String[] ev = o.s("m_events").trim().split("\n");
		String last = ev[ev.length - 1];
		return last.substring(last.indexOf('\t') + 1);
	}

	static JSONArray books(Store s, Store.Row o) {
		JSONArray a = new JSONArray();
		for (Store.Row it : s.items.where("order", o.s("id"))) {
			Store.Row b = s.book(it.s("book"));
			JSONObject j = b == null ? new JSONObject() : b.json("m_name", "m_author", "m_press", "m_isbn", "book_id=id");
			put(j, "m_pic", b == null ? "" : b.s("m_pic"));
			for (String k : new String[] {"m_price_end", "m_intege", "m_count", "m_new", "m_love"}) {
				put(j, k, it.s(k));
			}
			a.put(j);
		}
		return a;
	}

	/** The order as OrdersEntity / DonateOrdersEntity (and their detail twins) read it, seen from one side. */
	static JSONObject json(Store s, Store.Row o, String side) {
		boolean donate = o.is("m_kind", "donate");
		Store.Row buyer = s.userById(o.s("user")), seller = s.userById(o.s("seller"));
		JSONObject j = o.json("m_id=id", "m_order", "m_mode", "m_sum", "m_sum_price", "m_sum_intege", "m_postage", "m_datetime",
				"m_payway", "m_love_tip", "m_code");
		put(j, "m_status", statusText(o, side));
		if (o.s("m_payway").length() == 0) {
			put(j, "m_payway", JSONObject.NULL); // unpaid: the detail screens show 待支付 for null
		}
		put(j, "m_buyer", buyer == null ? "" : buyer.s("m_account"));
		put(j, "m_publicer", seller == null ? "" : seller.s("m_account"));
		put(j, "book", books(s, o));
		JSONObject other = new JSONObject();
		if (donate) {
			Store.Row act = s.activities.find("id", o.s("activity"));
			JSONObject a = new JSONObject();
			put(a, "m_title", act == null ? "" : act.s("m_title"));
			put(a, "m_contact", act == null ? "" : act.s("m_contact"));
			put(a, "m_phone", act == null ? "" : act.s("m_tel"));
			put(a, "m_address", act == null ? "" : act.s("m_address"));
			put(j, "activity", a);
			put(j, "address", a);
			put(j, "m_pingtai", "hsb_service");
			put(other, "m_pic", act == null ? "" : Store.url(act.s("m_first_img")));
			put(other, "m_nickname", act == null ? "" : act.s("m_title"));
		} else {
			Store.Row peer = "seller".equals(side) ? buyer : seller;
			put(other, "m_pic", peer == null ? "" : peer.s("m_pic"));
			put(other, "m_nickname", peer == null ? "" : peer.s("m_nickname"));
			put(j, "address", o.json("m_name", "m_phone", "m_address=m_addr"));
		}
		put(j, "user", other);
		if (o.s("m_courier_number").length() > 0) {
			JSONObject e = o.json("m_id=id", "m_courier_number", "m_com");
			put(e, "m_datetime", o.s("m_sendtime"));
			put(e, "m_context", lastEvent(o));
			put(e, "m_status", o.is("m_state", "sent") ? "运输中" : "已签收");
			put(j, "express", e);
		}
		if (o.s("m_grade").length() > 0) {
			JSONObject c = o.json("m_id=id", "m_order_id=id", "m_content", "m_grade");
			put(c, "m_datetime", o.s("m_commenttime"));
			put(c, "m_account", buyer == null ? "" : buyer.s("m_account"));
			put(j, "comment", c);
		}
		return j;
	}

	/** The status words the order screens switch on. */
	static String statusText(Store.Row o, String side) {
		String st = o.s("m_state");
		boolean face = o.is("m_mode", "当面交易");
		if (o.is("m_kind", "donate")) {
			return "nopay".equals(st) ? "待付款" : "nosend".equals(st) ? ("现场捐书".equals(o.s("m_mode")) ? "已下单" : "待发货1")
					: "sent".equals(st) ? "已发货" : "finish".equals(st) ? "已完成" : "已取消";
		}
		if ("seller".equals(side)) {
			// a face-to-face deal waits for the buyer (待发货2); the buyer's cancel request waits for the seller's consent (待发货)
			return "nosend".equals(st) ? (face ? "待发货2" : "待发货1") : "cancelwait".equals(st) ? "待发货" : "sent".equals(st) ? "已发货"
					: "nocomment".equals(st) ? "已完成1" : "finish".equals(st) ? "已完成2" : "nopay".equals(st) ? "待付款" : "已取消";
		}
		// a paid face-to-face deal waits for the buyer (待收货2; the detail shows it as 确认交易)
		return "nopay".equals(st) ? "待付款" : "nosend".equals(st) ? (face ? "待收货2" : "待收货1") : "cancelwait".equals(st) ? "待卖家确认取消"
				: "sent".equals(st) ? "待收货3" : "nocomment".equals(st) ? "待评价" : "finish".equals(st) ? "已完成" : "已取消";
	}
}
