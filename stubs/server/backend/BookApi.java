package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.reply;
import static backend.HomeApi.put;

import com.taldanix.hjsfdemo.path.CommonConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Part of the backend stand-in: books (classes, search, detail, offers, study shelf, publishing, my listings, bought/sold/donated, browse history). */
final class BookApi {
	/** The conditions a listing counts copies by (m_new; m_new_num holds the counts in this order). */
	static final String CONDITIONS = "全新,九成新,八成新,七成新";

	private BookApi() {
	}

	static final String NO_TOKEN = "token不存在！";

	/** An endpoint for the caller the request's token names (Store.user); without one it answers fail(NO_TOKEN). */
	abstract static class Signed implements BackendServer.Handler {
		private final Store store;
		private final String refusalObj;

		Signed(Store store) {
			this(store, null);
		}

		/** refusalObj: the obj of the refusal, for the screens that show obj (null: fail's empty object). */
		Signed(Store store, String refusalObj) {
			this.store = store;
			this.refusalObj = refusalObj;
		}

		public final Object handle(BackendServer.Req r) throws Exception {
			Store.Row u = store.user(r);
			return u == null ? refusalObj == null ? fail(NO_TOKEN) : reply("0", NO_TOKEN, refusalObj) : handle(r, u);
		}

		public abstract Object handle(BackendServer.Req r, Store.Row u) throws Exception;
	}

	/** A list reply: code 1 with the rows, or code 0 and an empty array when there are none. */
	static JSONObject okList(JSONArray a, String empty) {
		return a.length() == 0 ? reply("0", empty, a) : ok(a);
	}

	static void register(BackendServer server) {
		final Store s = server.store();

		// 获取类型 / 图书分类 (one path): class names in "class", the books on sale in "obj"
		server.route(CommonConnection.GETCLASSPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				JSONObject o = ok(booksOnSale(s, ""));
				put(o, "class", list(s.classes.rows, "m_id=id", "name"));
				return o;
			}
		});

		// 直属分类: books on sale in class m_one ("" = all)
		server.route(CommonConnection.ZFLPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				return ok(booksOnSale(s, r.p("m_one")));
			}
		});

		// 换书 list: listings filtered by text, class, city/area, sorted by price or distance, paged
		server.route(CommonConnection.GETBOOKPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				final double lat = r.dec("m_atitude", Double.NaN), lng = r.dec("m_longitude", Double.NaN);
				String text = r.p("m_content").toLowerCase(Locale.ROOT), cls = r.p("m_one");
				List<Store.Row> rows = new ArrayList<Store.Row>();
				for (Store.Row p : s.publics.latest("m_status", "1")) {
					Store.Row b = s.book(p.s("book"));
					if (b == null || p.i("m_num") <= 0) {
						continue;
					}
					String hay = (b.s("m_name") + " " + b.s("m_author") + " " + b.s("m_isbn") + " " + b.s("m_press")).toLowerCase(Locale.ROOT);
					if (text.length() > 0 && !hay.contains(text)
							|| cls.length() > 0 && !"全部分类".equals(cls) && !b.is("m_one", cls)
							|| !p.s("m_address").contains(trimRegion(r.p("m_city")))
							|| !p.s("m_address").contains(trimRegion(r.p("m_area")))) {
						continue;
					}
					rows.add(p);
				}
				if ("1".equals(r.p("m_sort"))) {
					Collections.sort(rows, new Comparator<Store.Row>() {
						public int compare(Store.Row a, Store.Row b) {
							return Double.compare(a.d("m_price_end"), b.d("m_price_end"));
						}
					});
				} else if ("2".equals(r.p("m_sort")) && !Double.isNaN(lat) && !Double.isNaN(lng)) {
					Collections.sort(rows, new Comparator<Store.Row>() {
						public int compare(Store.Row a, Store.Row b) {
							return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
						}
					});
				}
				JSONArray a = new JSONArray();
				for (Store.Row p : page(r, rows)) {
					JSONObject o = listingJson(s, p, null);
					double d = Double.isNaN(lat) || Double.isNaN(lng) ? Double.NaN : distance(p, lat, lng);
					put(o, "distance", Double.isNaN(d) ? "" : String.valueOf(Math.round(d)));
					put(o, "m_distance", Double.isNaN(d) ? "" : d < 1000 ? Math.round(d) + "m" : String.format(Locale.ROOT, "%.1fkm", d / 1000));
					a.put(o);
				}
				return okList(a, "暂未发现书籍");
			}
		});

		// 书详情 by book id (an ISBN is accepted too)
		server.route(CommonConnection.BOOKXQPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row b = s.book(r.p("m_id"));
				if (b == null) {
					b = s.bookByIsbn(r.p("m_id"));
				}
				return b == null ? fail("书籍不存在") : ok(bookJson(b));
			}
		});

		// 同一本书的各家出售 (offers) by isbn; a logged-in viewer's visit goes to the browse history
		server.route(CommonConnection.BOOKXQ2PATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row b = s.bookByIsbn(r.p("isbn"));
				if (b == null) {
					return reply("0", "暂无出售", new JSONArray());
				}
				s.browsed(s.user(r), b);
				JSONArray a = new JSONArray();
				for (Store.Row p : s.publics.where("book", b.s("id"), "m_status", "1")) {
					a.put(offerJson(s, p, b));
				}
				return okList(a, "暂无出售");
			}
		});

		// 搜索图书 by ISBN (scan): the book's data; with a valid token it also joins the study shelf
		server.route(CommonConnection.SEARCHBOOKPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row b = s.bookByIsbn(r.p("m_isbn").trim());
				if (b == null) {
					b = s.book(r.p("m_isbn"));
				}
				if (b == null) {
					return fail("未找到该图书信息");
				}
				Store.Row u = s.user(r);
				if (u != null && s.house.find("user", u.s("id"), "book", b.s("id")) == null) {
					s.house.add("user", u.s("id"), "book", b.s("id"), "created", Store.now());
				}
				return ok(u != null ? "已加入书房" : "查询成功", b.json("m_id=id", "m_pic", "m_name", "m_author", "m_press",
						"m_price", "m_isbn", "m_intege", "m_price_end", "m_subtitle", "m_brief"));
			}
		});

		// 我的书房 (study shelf)
		server.route(CommonConnection.SHOWHOUSEPATH, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				JSONArray a = new JSONArray();
				for (Store.Row h : s.house.latest("user", u.s("id"))) {
					Store.Row b = s.book(h.s("book"));
					if (b == null) {
						continue;
					}
					JSONObject o = b.json("m_id=id", "m_press", "m_isbn", "m_pic", "m_name", "m_author", "m_price", "m_intege", "m_price_end");
					put(o, "id", h.s("id"));
					boolean selling = !s.publics.where("user", u.s("id"), "book", b.s("id"), "m_status", "1").isEmpty();
					put(o, "m_status", selling ? "出售中" : "在书房");
					a.put(o);
				}
				return ok(a);
			}
		});

		// 书房 manage: status 0 removes the shelf entries id[0..]
		server.route(CommonConnection.SELECTBOOKPATH, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				List<String> ids = r.indexed("id");
				if (ids.isEmpty() || !"0".equals(r.p("status"))) {
					return fail("请选择要删除的书籍");
				}
				int n = 0;
				for (String id : ids) {
					Store.Row h = s.house.find("id", id, "user", u.s("id"));
					if (h != null && s.house.remove(h)) {
						n++;
					}
				}
				return n == 0 ? fail("删除失败") : ok("删除成功", "删除成功");
			}
		});

		// 发布图书 (multipart, photos m_pic, m_pic1, m_pic2)
		server.route(CommonConnection.BOOKFBPATH, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row b = s.bookByIsbn(r.p("m_isbn"));
				if (b == null) {
					return fail("未找到该图书信息");
				}
				int[] counts = counts(r.p("m_new_num"));
				int total = 0;
				for (int c : counts) {
					total += c;
				}
				if (total <= 0) {
					return fail("请选择新旧程度");
				}
				if (r.p("m_address").length() == 0) {
					return fail("请选择发布地址");
				}
				String[] pics = new String[3];
				String[] names = {"m_pic", "m_pic1", "m_pic2"};
				for (int i = 0; i < 3; i++) {
					BackendServer.Upload up = r.files.get(names[i]);
					pics[i] = up == null ? "" : s.saveUpload(up, "publish");
				}
				double price = r.dec("m_price", b.d("m_price_end"));
				s.publics.add("user", u.s("id"), "book", b.s("id"), "m_price_end", Store.money(price),
						"m_intege", String.valueOf((int) Math.round(r.dec("m_intege", b.i("m_intege")))),
						"m_new", CONDITIONS, "m_new_num", join(counts), "m_num", String.valueOf(total), "m_issued", String.valueOf(total),
						"m_perfect", String.valueOf((int) Math.round(r.dec("m_perfect", 5))), "m_describe", r.p("m_describe"),
						"m_address", r.p("m_address"), "m_atitude", r.p("m_atitude"), "m_longitude", r.p("m_longitude"),
						"m_pic", pics[0].length() > 0 ? pics[0] : b.s("m_pic"), "m_pic1", pics[1], "m_pic2", pics[2],
						"m_status", "1", "m_datetime", Store.now());
				if (s.house.find("user", u.s("id"), "book", b.s("id")) == null) {
					s.house.add("user", u.s("id"), "book", b.s("id"), "created", Store.now());
				}
				return ok("发布成功", "发布成功");
			}
		});

		// 我的发布记录
		server.route(CommonConnection.PUBLICLISTPATH, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				JSONArray a = new JSONArray();
				for (Store.Row p : s.publics.latest("user", u.s("id"))) {
					Store.Row b = s.book(p.s("book"));
					if (b == null || p.is("m_status", "9")) {
						continue;
					}
					JSONObject o = b.json("m_price", "m_name", "m_author", "m_press", "m_isbn", "book_id=id");
					put(o, "m_id", p.s("id"));
					for (String k : new String[] {"m_intege", "m_price_end", "m_new_num", "m_describe", "m_perfect", "m_address"}) {
						put(o, k, p.s(k));
					}
					put(o, "m_pic", cover(s, p));
					put(o, "m_publishimg", p.s("m_pic"));
					put(o, "m_publishimg1", p.s("m_pic1"));
					put(o, "m_publishimg2", p.s("m_pic2"));
					put(o, "m_status", statusText(p));
					a.put(o);
				}
				return okList(a, "暂无发布记录");
			}
		});

		// 删除发布 (m_id of one of my listings)
		server.route(CommonConnection.DELETEPATH, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row p = s.publics.find("id", r.p("m_id"), "user", u.s("id"));
				if (p == null) {
					return fail("请选择要删除的发布");
				}
				p.set("m_status", "9");
				return ok("删除成功", "删除成功");
			}
		});

		// 撤下发布 (withdraw one of my listings from sale)
		server.route(CommonConnection.DELETEPUBLICPATH, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row p = s.publics.find("id", r.p("m_id"), "user", u.s("id"));
				if (p == null || !p.is("m_status", "1")) {
					return fail("该书籍已撤下或不存在");
				}
				p.set("m_status", "0");
				for (Store.Row c : s.cart.where("listing", p.s("id"))) {
					s.cart.remove(c);
				}
				return ok("撤下成功", "撤下成功");
			}
		});

		// 我的买 / 我的卖: books of received swap orders, as buyer or seller
		server.route(CommonConnection.MYBUYPATH, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return tradedBooks(s, u, "user", "暂无购买记录");
			}
		});
		server.route(CommonConnection.MYSELLPATH, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return tradedBooks(s, u, "seller", "暂无卖出记录");
			}
		});

		// 我的捐赠: books of my donation orders that arrived
		server.route(CommonConnection.MYDONATEPATH, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				JSONArray a = new JSONArray();
				for (Store.Row o : s.orders.latest("user", u.s("id"), "m_kind", "donate", "m_state", "finish")) {
					for (Store.Row it : s.items.where("order", o.s("id"))) {
						Store.Row b = s.book(it.s("book"));
						if (b != null) {
							JSONObject j = b.json("m_id=id", "m_name", "m_author", "m_press", "m_isbn", "m_pic");
							put(j, "m_love", it.s("m_love"));
							put(j, "m_status", "已捐出");
							a.put(j);
						}
					}
				}
				return okList(a, "暂无捐出记录");
			}
		});

		// 浏览记录
		server.route(CommonConnection.BROWSERECORD, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				JSONArray a = new JSONArray();
				for (Store.Row v : s.browse.latest("user", u.s("id"))) {
					Store.Row b = s.book(v.s("book"));
					if (b != null) {
						JSONObject j = b.json("book_id=id", "m_name", "m_author", "m_isbn", "m_intege", "m_price", "m_pic");
						put(j, "m_id", v.s("id"));
						put(j, "m_account", u.s("m_account"));
						put(j, "m_datetime", v.s("m_datetime"));
						a.put(j);
					}
				}
				return okList(a, "暂无浏览记录");
			}
		});

		// 删除浏览记录: the ids in m_id (comma separated), or all when none given
		server.route(CommonConnection.DELLBROWSERECORD, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				List<String> ids = r.has("m_id") ? Arrays.asList(r.p("m_id").split(",")) : null;
				int n = 0;
				for (Store.Row v : s.browse.where("user", u.s("id"))) {
					if (ids == null || ids.contains(v.s("id"))) {
						s.browse.remove(v);
						n++;
					}
				}
				return n == 0 ? fail("没有可删除的记录") : ok(ids == null ? "已清空浏览记录" : "删除成功", "");
			}
		});
	}

	private static JSONObject tradedBooks(Store s, Store.Row u, String side, String empty) {
		JSONArray a = new JSONArray();
		for (Store.Row o : s.orders.latest(side, u.s("id"), "m_kind", "swap")) {
			if (!o.is("m_state", "nocomment") && !o.is("m_state", "finish")) {
				continue;
			}
			for (Store.Row it : s.items.where("order", o.s("id"))) {
				Store.Row b = s.book(it.s("book"));
				if (b != null) {
					JSONObject j = b.json("m_id=id", "m_name", "m_author", "m_press", "m_isbn", "m_pic");
					put(j, "m_intege", it.s("m_intege"));
					put(j, "m_price_end", it.s("m_price_end"));
					put(j, "m_status", "user".equals(side) ? "已购入" : "已卖出");
					a.put(j);
				}
			}
		}
		return okList(a, empty);
	}

	/** Catalogue books of a class ("" or 全部分类: all) that have copies on sale. */
	static JSONArray booksOnSale(Store s, String cls) {
		JSONArray a = new JSONArray();
		for (Store.Row b : s.books.rows) {
			if (cls.length() > 0 && !"全部分类".equals(cls) && !b.is("m_one", cls)) {
				continue;
			}
			for (Store.Row p : s.publics.where("book", b.s("id"), "m_status", "1")) {
				if (p.i("m_num") > 0) {
					a.put(b.json("m_id=id", "m_name", "m_pic", "m_isbn", "m_author", "m_one", "m_price"));
					break;
				}
			}
		}
		return a;
	}

	static JSONObject bookJson(Store.Row b) {
		return b.json("m_id=id", "m_name", "m_pic", "m_subtitle", "m_author", "m_press", "m_isbn", "m_translator",
				"m_print_date", "m_page", "m_price", "m_binding", "m_brief", "m_one");
	}

	/** A listing with its book, as the lists (new books, search) read it: m_id is the book id, mid the listing id. */
	static JSONObject listingJson(Store s, Store.Row p, Store.Row unused) {
		Store.Row b = s.book(p.s("book"));
		Store.Row u = s.userById(p.s("user"));
		JSONObject o = b == null ? new JSONObject() : b.json("m_id=id", "m_isbn", "m_price", "m_name", "m_author", "m_one");
		put(o, "mid", p.s("id"));
		put(o, "m_public_id", p.s("id"));
		for (String k : new String[] {"m_price_end", "m_intege", "m_address", "m_atitude", "m_longitude", "m_perfect"}) {
			put(o, k, p.s(k));
		}
		put(o, "m_pic", cover(s, p));
		put(o, "m_nickname", u == null ? "" : u.s("m_nickname"));
		put(o, "m_official_pic", "");
		return o;
	}

	/** One seller's offer of a book (BOOKXQ2PATH row). book_id carries the ISBN, as the cart and settlement send it on. */
	static JSONObject offerJson(Store s, Store.Row p, Store.Row b) {
		Store.Row u = s.userById(p.s("user"));
		JSONObject o = new JSONObject();
		put(o, "book_id", b.s("m_isbn"));
		put(o, "m_public_id", p.s("id"));
		for (String k : new String[] {"m_address", "m_describe", "m_price_end", "m_intege", "m_num", "m_perfect", "m_new", "m_new_num", "m_pic1", "m_pic2"}) {
			put(o, k, p.s(k));
		}
		put(o, "m_pic", cover(s, p));
		put(o, "m_account", u == null ? "" : u.s("m_account"));
		put(o, "m_nickname", u == null ? "" : u.s("m_nickname"));
		put(o, "m_userpic", u == null ? "" : u.s("m_pic"));
		put(o, "m_official_pic", "");
		return o;
	}

	/** The listing's first photo, else the book cover. */
	static String cover(Store s, Store.Row p) {
		if (p.s("m_pic").length() > 0) {
			return p.s("m_pic");
		}
		Store.Row b = s.book(p.s("book"));
		return b == null ? "" : b.s("m_pic");
	}

	static String statusText(Store.Row p) {
		if (p.is("m_status", "0")) {
			return "已撤下";
		}
		return p.i("m_num") > 0 ? "出售中" : "已售完";
	}

	/** Copies per condition from "a,b,c,d" (missing entries 0). */
	static int[] counts(String newNum) {
		String[] parts = newNum.split(",");
		int[] c = new int[CONDITIONS.split(",").length];
		for (int i = 0; i < c.length && i < parts.length; i++) {
			try {
				c[i] = Math.max(0, Integer.parseInt(parts[i].trim()));
			} catch (NumberFormatException e) {
				c[i] = 0;
			}
		}
		return c;
	}

	static String join(int[] c) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < c.length; i++) {
			sb.append(i == 0 ? "" : ",").append(c[i]);
		}
		return sb.toString();
	}

	/** Copies of a listing left in one condition (name from CONDITIONS); -1 for an unknown condition. */
	static int stock(Store.Row p, String condition) {
		int i = Arrays.asList(CONDITIONS.split(",")).indexOf(condition);
		return i < 0 ? -1 : counts(p.s("m_new_num"))[i];
	}

	/** Takes (n > 0) or puts back (n < 0) copies of one condition; false when not enough are left. */
	static boolean take(Store.Row p, String condition, int n) {
		int i = Arrays.asList(CONDITIONS.split(",")).indexOf(condition);
		int[] c = counts(p.s("m_new_num"));
		if (i < 0 || c[i] < n) {
			return false;
		}
		c[i] -= n;
		p.set("m_new_num", join(c), "m_num", String.valueOf(p.i("m_num") - n));
		return true;
	}

	static String trimRegion(String v) {
		return v.replace("市", "").replace("区", "").replace("县", "").trim();
	}

	/** Metres between a listing and a point. */
	static double distance(Store.Row p, double lat, double lng) {
		double a = p.d("m_atitude"), b = p.d("m_longitude");
		double dLat = Math.toRadians(lat - a), dLng = Math.toRadians(lng - b);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a)) * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}
}
