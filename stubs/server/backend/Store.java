package backend;

import com.taldanix.hjsfdemo.path.CommonConnection;

import org.json.JSONObject;

import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in: the one in-memory state that every endpoint reads and changes.
 * Tables of string rows (the keys mostly carry the names the app's JSON uses), seeded with a few
 * plain sample records so lists are not empty. Tests and the start command read and seed it
 * directly, e.g. {@link #lastSmsCode(String)}, {@link #account(String)}, {@link #reset()}.
 */
public class Store {

	/** One record: string fields, with typed reads and JSON output. */
	public static class Row extends LinkedHashMap<String, String> {
		public String s(String k) {
			String v = get(k);
			return v == null ? "" : v;
		}

		public int i(String k) {
			try {
				return (int) Math.round(Double.parseDouble(s(k).trim()));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		public double d(String k) {
			try {
				return Double.parseDouble(s(k).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** Sets key/value pairs: set("a", 1, "b", "x"). */
		public Row set(Object... kv) {
			for (int i = 0; i + 1 < kv.length; i += 2) {
				put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
			}
			return this;
		}

		public boolean is(String k, String v) {
			return s(k).equals(v);
		}

		/** The given keys as a JSON object ("out=field" renames; no keys: every field). */
		public JSONObject json(String... keys) {
			JSONObject o = new JSONObject();
			try {
				if (keys.length == 0) {
					for (Map.Entry<String, String> e : entrySet()) {
						o.put(e.getKey(), e.getValue());
					}
				}
				for (String k : keys) {
					int eq = k.indexOf('=');
					o.put(eq < 0 ? k : k.substring(0, eq), s(eq < 0 ? k : k.substring(eq + 1)));
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return o;
		}
	}

	/** A list of rows with a running id (field "id"). */
	public static class Table {
		public final List<Row> rows = new ArrayList<Row>();
		private int seq;

		public Row add(Object... kv) {
			Row r = new Row();
			r.put("id", String.valueOf(++seq));
			r.set(kv);
			rows.add(r);
			return r;
		}

		/** The first row whose fields equal the given key/value pairs, or null. */
		public Row find(String... kv) {
			List<Row> l = where(kv);
			return l.isEmpty() ? null : l.get(0);
		}

		public List<Row> where(String... kv) {
			List<Row> out = new ArrayList<Row>();
			for (Row r : rows) {
				boolean m = true;
				for (int i = 0; i + 1 < kv.length && m; i += 2) {
					m = r.s(kv[i]).equals(kv[i + 1] == null ? "" : kv[i + 1]);
				}
				if (m) {
					out.add(r);
				}
			}
			return out;
		}

		/** Newest first. */
		public List<Row> latest(String... kv) {
			List<Row> l = where(kv);
			java.util.Collections.reverse(l);
			return l;
		}

		public boolean remove(Row r) {
			return rows.remove(r);
		}

		void clear() {
			rows.clear();
			seq = 0;
		}
	}

	private static Store instance;

	public final Table users = new Table();      // accounts and profiles
	public final Table sms = new Table();        // codes "sent": phone, code, time
	public final Table books = new Table();      // catalogue by ISBN
	public final Table classes = new Table();    // book classes (m_one)
	public final Table house = new Table();      // study shelf: user, book
	public final Table publics = new Table();    // listings for sale: publicer, book, counts by condition
	public final Table browse = new Table();     // browse history
	public final Table cart = new Table();
	public final Table orders = new Table();     // buy/sell (m_kind swap) and donation (m_kind donate) orders
	public final Table items = new Table();      // books of an order
	public final Table addresses = new Table();
	public final Table trades = new Table();     // money / points / love points movements
	public final Table banks = new Table();      // bank types
	public final Table cards = new Table();      // bound bank cards
	public final Table withdraws = new Table();
	public final Table activities = new Table(); // charity (m_kind 1) and book-bar (m_kind 2) activities
	public final Table comments = new Table();   // activity comments and their replies
	public final Table praises = new Table();
	public final Table follows = new Table();    // follower -> followed account
	public final Table messages = new Table();   // system messages by m_class
	public final Table banners = new Table();
	public final Table labels = new Table();
	public final Table merchants = new Table();  // merchant certification applications
	public final Table promotes = new Table();   // channel promotion applications
	public final Table express = new Table();    // express companies
	public final Table settings = new Table();   // name -> value (version, postage, ...)
	public final Table collects = new Table();   // lin 收藏: user (id), book (catalogue id), created
	public final Table feedbacks = new Table();  // lin 意见反馈: user, m_type, m_content, created
	public final Table recommends = new Table(); // lin 收书推荐: user, book, m_reason, m_datetime
	public final Table reviews = new Table();    // lin 书评 / 推荐书评: subject (b<book id> / r<recommend id>), parent, user, m_content
	public final Table recharges = new Table();  // lin 充值单: user, m_order, m_total_fee, m_way, m_state (nopay), m_datetime
	/** Uploaded files by URL path. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	private final Table[] all = {users, sms, books, classes, house, publics, browse, cart, orders, items, addresses, trades,
			banks, cards, withdraws, activities, comments, praises, follows, messages, banners, labels, merchants,
			promotes, express, settings, collects, feedbacks, recommends, reviews, recharges};

	private Store() {
		Seed.fill(this);
	}

	public static synchronized Store get() {
		if (instance == null) {
			instance = new Store();
		}
		return instance;
	}

	/** Empties every table and puts the sample data back (same instance, so a running server sees it). */
	public static Store reset() {
		Store s = get();
		synchronized (s) {
			for (Table t : s.all) {
				t.clear();
			}
			s.files.clear();
			Seed.fill(s);
		}
		return s;
	}

	// ---- for tests and the start command ----

	/** The last SMS code "sent" to this phone, or null. */
	public static String lastSmsCode(String phone) {
		Store s = get();
		synchronized (s) {
			List<Row> l = s.sms.latest("m_phone", phone);
			return l.isEmpty() ? null : l.get(0).s("code");
		}
	}

	/** The account row for a login name or phone, or null. */
	public static Row account(String accountOrPhone) {
		Store s = get();
		synchronized (s) {
			Row r = s.users.find("m_account", accountOrPhone);
			return r != null ? r : s.users.find("m_tel", accountOrPhone);
		}
	}

	/** Creates an account with the given plain password (stored as its MD5, as registration does). */
	public static Row addAccount(String phone, String password, String nickname) {
		Store s = get();
		synchronized (s) {
			return s.newUser(phone, phone, md5(password)).set("m_nickname", nickname);
		}
	}

	/** Adds a catalogue book (so an ISBN can be scanned, published, donated). */
	public static Row addBook(String isbn, String name, String cls, String author, String press, String price) {
		Store s = get();
		synchronized (s) {
			return Seed.book(s, isbn, name, cls, author, press, price);
		}
	}

	/** Puts an account's listing of a catalogue book on sale; newNum: copies per condition (全新,九成新,八成新,七成新). */
	public static Row addListing(String account, String isbn, String price, String intege, String newNum) {
		Store s = get();
		synchronized (s) {
			return Seed.listing(s, s.userByAccount(account), s.bookByIsbn(isbn), price, intege, newNum, "5");
		}
	}

	public static String setting(String name) {
		Store s = get();
		synchronized (s) {
			Row r = s.settings.find("name", name);
			return r == null ? "" : r.s("value");
		}
	}

	public static void setSetting(String name, String value) {
		Store s = get();
		synchronized (s) {
			Row r = s.settings.find("name", name);
			if (r == null) {
				r = s.settings.add("name", name);
			}
			r.set("value", value);
		}
	}

	// ---- shared helpers for the areas ----

	Row newUser(String account, String tel, String pwdMd5) {
		return users.add("m_account", account, "m_tel", tel, "pwd", pwdMd5, "m_token", "",
				"m_nickname", "未填写", "m_pic", url("/Public/avatar/default.png"), "m_sex", "男", "m_birthday", "未填写",
				"m_hometown", "未填写", "m_live", "未填写", "m_hobby", "未填写", "m_email", "未填写",
				"m_money", "0.00", "m_integ", "0", "m_love_value", "0", "m_love_title", "爱心新手", "m_free", "1",
				"m_atitude", "", "m_longitude", "", "m_city", "", "created", now());
	}

	/** The account a request names by m_token (or token), or null. */
	Row user(BackendServer.Req req) {
		String t = req.has("m_token") ? req.p("m_token") : req.p("token");
		if (t.length() == 0) {
			return null;
		}
		Row u = users.find("m_token", t);
		String id = req.p("userid");
		return u == null || id.length() == 0 || id.equals(u.s("id")) || id.equals(u.s("m_account")) ? u : null;
	}

	Row userById(String id) {
		return users.find("id", id);
	}

	Row userByAccount(String account) {
		Row r = users.find("m_account", account);
		return r != null ? r : (account.length() == 0 ? null : users.find("m_tel", account));
	}

	Row book(String id) {
		return books.find("id", id);
	}

	Row bookByIsbn(String isbn) {
		return books.find("m_isbn", isbn);
	}

	/** Records a money / points / love-points movement (trade_status 1, 2, 3) on the account and in the trades table. */
	Row trade(Row u, String status, double amount, String way, String content, String ref) {
		String field = "1".equals(status) ? "m_money" : "2".equals(status) ? "m_integ" : "m_love_value";
		double now = u.d(field) + amount;
		u.set(field, "1".equals(status) ? money(now) : String.valueOf((int) Math.round(now)));
		String sum = "1".equals(status) ? money(Math.abs(amount)) : String.valueOf((int) Math.round(Math.abs(amount)));
		if (!"3".equals(status)) {
			message(u, status, "1".equals(status) ? "余额变动" : "积分变动", content + (amount < 0 ? " -" : " +") + sum, "");
		}
		return trades.add("user", u.s("id"), "trade_status", status, "m_way", way, "m_sign", amount < 0 ? "-" : "+",
				"m_sum", sum, "m_content", content, "m_datetime", now(), "m_account", ref, "m_now_sum", u.s(field));
	}

	Row message(Row u, String mClass, String title, String content, String orderId) {
		return messages.add("user", u.s("id"), "m_class", mClass, "m_title", title, "m_content", content,
				"m_order_id", orderId, "m_datetime", now(), "m_read", "0");
	}

	/** The user (none: nothing) viewed the book: it moves to the top of their browse history. */
	void browsed(Row u, Row b) {
		if (u != null) {
			for (Row old : browse.where("user", u.s("id"), "book", b.s("id"))) {
				browse.remove(old);
			}
			browse.add("user", u.s("id"), "book", b.s("id"), "m_datetime", now());
		}
	}

	String newToken() {
		return new BigInteger(130, new SecureRandom()).toString(32);
	}

	String smsCode(String phone, String purpose) {
		String code = String.valueOf(1000 + new SecureRandom().nextInt(9000));
		sms.add("m_phone", phone, "code", code, "purpose", purpose, "time", now());
		return code;
	}

	/** True when code is the last code sent to phone. */
	boolean checkSms(String phone, String code) {
		List<Row> l = sms.latest("m_phone", phone);
		return !l.isEmpty() && code.length() > 0 && l.get(0).s("code").equals(code);
	}

	/** A full URL on the app's own server host for a path (served by the image route). */
	static String url(String path) {
		try {
			URL u = new URL(CommonConnection.SERVER);
			return u.getProtocol() + "://" + u.getAuthority() + path;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Keeps an uploaded file and answers its URL. */
	String saveUpload(BackendServer.Upload up, String dir) {
		String name = up.filename.replaceAll("[^A-Za-z0-9._-]", "_");
		if (!name.toLowerCase(Locale.ROOT).matches(".*\\.(jpg|jpeg|png|gif)")) {
			name = name + ".jpg";
		}
		String path = "/Uploads/" + dir + "/" + (files.size() + 1) + "_" + name;
		files.put(path, up.bytes);
		return url(path);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
