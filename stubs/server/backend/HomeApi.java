package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.html;
import static backend.BackendServer.list;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.reply;

import com.taldanix.hjsfdemo.path.CommonConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Part of the backend stand-in: start and home feed (version check, banner, activities, new books, book friends, profile, wallet, merchant status), the development page. */
final class HomeApi {
	private HomeApi() {
	}

	static void register(BackendServer server) {
		final Store s = server.store();

		// 版本更新: code 1 when a newer version than m_version is out
		server.route(CommonConnection.UPDATEVERIONPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String latest = Store.setting("version");
				boolean newer = compareVersions(latest, r.p("m_version")) > 0;
				JSONObject obj = new JSONObject();
				put(obj, "m_version", latest);
				return newer ? reply("1", "发现新版本" + latest, obj) : reply("0", "已是最新版本", obj);
			}
		});

		// 首页轮播图: obj [{pic, link}]
		server.route(CommonConnection.MAINPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				return ok(list(s.banners.rows, "pic", "link"));
			}
		});

		// 公益活动 list (charity activities), paged
		server.route(CommonConnection.MAINPATH1, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				List<Store.Row> rows = page(r, s.activities.latest("m_kind", "1"));
				return ok(list(rows, "m_id=id", "m_title", "m_first_img", "m_first_content", "m_pic=m_first_img",
						"m_content", "m_addtime", "m_datetime", "m_goal_book", "m_get_book"));
			}
		});

		// 新书上市: the newest listings on sale
		server.route(CommonConnection.MAINPATH2, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				JSONArray a = new JSONArray();
				List<Store.Row> rows = s.publics.latest("m_status", "1");
				for (Store.Row p : rows.subList(0, Math.min(10, rows.size()))) {
					a.put(BookApi.listingJson(s, p, null));
				}
				return ok(a);
			}
		});

		// 书友 (book friends): users with books on sale, their covers in m_pic
		server.route(CommonConnection.MAINPATH3, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				List<Store.Row> sellers = new ArrayList<Store.Row>();
				for (Store.Row u : s.users.rows) {
					if (!s.publics.where("user", u.s("id"), "m_status", "1").isEmpty()) {
						sellers.add(u);
					}
				}
				return ok(friends(s, page(r, sellers)));
			}
		});

		// 个人信息
		server.route(CommonConnection.GETGRXXPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = s.user(r);
				return u == null ? fail("请先登录") : ok(profile(s, u));
			}
		});

		// 我的钱包
		server.route(CommonConnection.MYWALLETPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = s.user(r);
				return u == null ? fail("请先登录") : ok(u.json("m_money", "m_integ", "m_love_value", "m_free"));
			}
		});

		// 换书吧发展新路历程 (HsbDevelopmentActivity): the activities by date, the books they got, the book friends and books on sale
		server.route("http://www.booksite.example/index.php/Home/News/index/id/2", new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				StringBuilder b = new StringBuilder("<ul>");
				for (Store.Row a : s.activities.rows) {
					b.append("<li>").append(a.s("m_datetime")).append(" ").append(a.s("m_title")).append("，收到图书").append(a.i("m_get_book")).append("本</li>");
				}
				return html("换书吧发展新路历程", b + "</ul><p>书友" + s.users.rows.size() + "位，在售图书" + s.publics.where("m_status", "1").size() + "种</p>");
			}
		});

		// 商家认证状态: code 1 = no application; else code 0 with the state as the message
		server.route(CommonConnection.STATUSPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = s.user(r);
				if (u == null) {
					return fail("请先登录");
				}
				List<Store.Row> apps = s.merchants.latest("user", u.s("id"));
				if (apps.isEmpty()) {
					return reply("1", "未申请", new JSONObject());
				}
				Store.Row m = apps.get(0);
				return reply("0", m.s("business_ischeck"), m.json("business_name", "business_linkman", "business_phone",
						"business_address", "business_ischeck", "business_logo"));
			}
		});
	}

	/** Users that have books on sale, as BookFriendEntity reads them. */
	static JSONArray friends(Store s, List<Store.Row> users) {
		JSONArray a = new JSONArray();
		for (Store.Row u : users) {
			List<Store.Row> books = s.publics.latest("user", u.s("id"), "m_status", "1");
			JSONArray pics = new JSONArray();
			for (Store.Row p : books.subList(0, Math.min(3, books.size()))) {
				pics.put(BookApi.cover(s, p));
			}
			JSONObject o = u.json("m_account", "m_nickname", "m_userpic=m_pic", "m_sex", "m_city");
			put(o, "book_id", books.isEmpty() ? "" : books.get(0).s("book"));
			put(o, "m_pic", pics);
			put(o, "m_count", String.valueOf(books.size()));
			a.put(o);
		}
		return a;
	}

	/** The profile with its counters (GETGRXXPATH obj). */
	static JSONObject profile(Store s, Store.Row u) {
		JSONObject o = u.json("m_id=id", "m_account", "m_nickname", "m_pic", "m_sex", "m_birthday", "m_hometown", "m_live",
				"m_hobby", "m_email", "m_money", "m_integ", "m_love_value", "m_love_title", "m_free");
		String id = u.s("id");
		put(o, "m_tel", u.s("m_tel").length() == 0 ? "未填写" : u.s("m_tel"));
		put(o, "follow", String.valueOf(s.follows.where("user", id).size()));
		put(o, "fans", String.valueOf(s.follows.where("m_followers", u.s("m_account")).size()));
		put(o, "cart", String.valueOf(s.cart.where("user", id).size()));
		put(o, "m_issued", String.valueOf(s.publics.where("user", id).size()));
		put(o, "m_public", String.valueOf(s.publics.where("user", id, "m_status", "1").size()));
		put(o, "swap", count(s, "user", id, "swap", "nopay", "nosend", "sent", "cancelwait"));
		put(o, "swapFinish", count(s, "user", id, "swap", "nocomment", "finish"));
		put(o, "publicer", count(s, "seller", id, "swap", "nosend", "sent", "cancelwait"));
		put(o, "publicerFinish", count(s, "seller", id, "swap", "nocomment", "finish"));
		put(o, "donate", count(s, "user", id, "donate", "nopay", "nosend", "sent"));
		put(o, "donateFinish", count(s, "user", id, "donate", "finish"));
		put(o, "m_readnum", String.valueOf(s.browse.where("user", id).size()));
		List<Store.Row> def = s.addresses.where("user", id, "m_default", "1");
		put(o, "m_address", def.isEmpty() ? "" : def.get(0).s("m_city") + def.get(0).s("m_address"));
		put(o, "collect_money", Store.setting("collect_money"));
		return o;
	}

	private static String count(Store s, String who, String id, String kind, String... states) {
		List<String> st = Arrays.asList(states);
		int n = 0;
		for (Store.Row o : s.orders.where(who, id, "m_kind", kind)) {
			if (st.contains(o.s("m_state"))) {
				n++;
			}
		}
		return String.valueOf(n);
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int num(String v) {
		try {
			return Integer.parseInt(v.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void put(JSONObject o, String k, Object v) {
		try {
			o.put(k, v);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

}
