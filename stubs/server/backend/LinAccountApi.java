package backend;

import static backend.HomeApi.put;

import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constants.HJApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the backend stand-in: the lin version's accounts (lin.constant.ApiUrls, on the same
 * Store and accounts as the activity version), and the key/token exchange every lin screen does.
 *
 * How to verify a lin request (LinBookApi, LinOrderApi, LinWalletApi):
 * 1. A screen first posts m_account (its stored "phone") to one of the salt URLs in SALT_URLS, all
 *    answered here. The reply holds a fresh salt under every key a screen reads it from: data,
 *    token, id, user_id, signature, result (status "false" and empty salts for an unknown account).
 * 2. The screen then sends m_token = md5(secret + salt); the secret is what the lin login stored
 *    as "mypsw", md5(md5(password)), i.e. md5 of the account row's "pwd". The salts handed out are
 *    kept on the account (field lin_salts, the last SALTS_KEPT), so a token works until the
 *    password changes, and several can be in use at once.
 * In a handler:
 *     Store.Row u = LinAccountApi.user(s, r);          // the account of r's m_token, or null
 *     if (u == null) return LinAccountApi.noToken();   // status "false", message "token不存在！"
 *     ... return LinAccountApi.status(true, "操作成功"); // or put your fields on it
 * or, the same, a new LinAccountApi.Signed(s) { public Object handle(Req r, Store.Row u) ... }.
 * Lin screens read top-level "status" ("true"/"false") and "message", lists under "data".
 *
 * Same URL, two request shapes (answered here): USER_INFO with m_account is a salt, with m_token
 * my profile (Fragment4, EditMyDataActivity); ACCOUNT_INFO with m_account is a salt, with m_token
 * my assets as USER_ASSETS (MyPurseActivity). ApiUrls.LOGIN is only a salt (DropReceive,
 * EditAddress); the real logins are ApiUrls.REGISTER (RegisterActivity) and HJApiUrls.LOGIN
 * (after registering in LoginActivity). Others, not here: BOOK_DETAIL with m_id or isbn;
 * TA_BOOK_HOME names the user by "account", TA_COLLECT by "m_account".
 */
final class LinAccountApi {
	private LinAccountApi() {
	}

	static final String NO_TOKEN = "token不存在！";
	static final int SALTS_KEPT = 20;
	/** The salt requests (m_account), each answered by {@link #salt}. */
	static final String[] SALT_URLS = {ApiUrls.ACCESS_TOKEN, ApiUrls.ACCOUNT_INFO_URL, ApiUrls.ACCOUNT_KEY,
			ApiUrls.ACCOUNT_SALT, ApiUrls.ACCOUNT_STATE, ApiUrls.ACCOUNT_TOKEN, ApiUrls.AUTH_CHALLENGE, ApiUrls.GET_ACCOUNT,
			ApiUrls.GET_KEY, ApiUrls.GET_RAND, ApiUrls.GET_TOKEN, ApiUrls.LOGIN, ApiUrls.TOKEN, ApiUrls.USER_TOKEN,
			ApiUrls.userInfoUrl, ApiUrls.BOOK_SUM};

	// ---- the shared helper ----

	/** The account whose lin m_token the request carries, or null. */
	static Store.Row user(Store s, BackendServer.Req r) {
		String token = r.p("m_token");
		if (token.length() == 0) {
			return null;
		}
		for (Store.Row u : s.users.rows) {
			String secret = Store.md5(u.s("pwd"));
			for (String salt : u.s("lin_salts").split(" ")) {
				if (salt.length() > 0 && token.equalsIgnoreCase(Store.md5(secret + salt))) {
					return u;
				}
			}
		}
		return null;
	}

	/** {"status": "true"/"false", "message": message} */
	static JSONObject status(boolean ok, String message) {
		JSONObject o = new JSONObject();
		put(o, "status", ok ? "true" : "false");
		put(o, "message", message);
		return o;
	}

	static JSONObject noToken() {
		return status(false, NO_TOKEN);
	}

	/**
	 * An endpoint for the account of the request's lin m_token ({@link #user}); without one it answers
	 * {@link #noToken}, with "false" under each of the flag keys its screen reads (LinOrderApi.done).
	 */
	abstract static class Signed implements BackendServer.Handler {
		private final Store store;
		private final String[] flagKeys;

		Signed(Store store, String... flagKeys) {
			this.store = store;
			this.flagKeys = flagKeys;
		}

		public final Object handle(BackendServer.Req r) throws Exception {
			Store.Row u = user(store, r);
			return u == null ? LinOrderApi.done(false, NO_TOKEN, flagKeys) : handle(r, u);
		}

		public abstract Object handle(BackendServer.Req r, Store.Row u) throws Exception;
	}

	/** A reply with rows under "data". */
	static JSONObject data(JSONArray rows) {
		JSONObject o = status(true, "操作成功");
		put(o, "data", rows);
		return o;
	}

	/** A fresh salt for the account of m_account, under every key the screens read it from. */
	static JSONObject salt(Store s, BackendServer.Req r) {
		Store.Row u = s.userByAccount(r.p("m_account").trim());
		String salt = "";
		if (u != null) {
			salt = new BigInteger(64, new SecureRandom()).toString(16);
			List<String> kept = new ArrayList<String>(Arrays.asList(u.s("lin_salts").trim().split(" ")));
			kept.add(salt);
			u.set("lin_salts", String.join(" ", kept.subList(Math.max(0, kept.size() - SALTS_KEPT), kept.size())).trim());
		}
		JSONObject o = status(u != null, u != null ? "操作成功" : "账号不存在");
		for (String k : new String[] {"data", "token", "id", "user_id", "signature", "result"}) {
			put(o, k, salt);
		}
		return o;
	}

	static void register(BackendServer server) {
		final Store s = server.store();

		for (String url : SALT_URLS) {
			server.route(url, new BackendServer.Handler() {
				public Object handle(BackendServer.Req r) {
					return salt(s, r);
				}
			});
		}
		// m_account: a salt; m_token: my profile
		server.route(ApiUrls.USER_INFO, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				if (!r.has("m_token")) {
					return salt(s, r);
				}
				Store.Row u = user(s, r);
				if (u == null) {
					return noToken();
				}
				JSONObject o = status(true, "操作成功");
				for (String k : new String[] {"m_account", "m_nickname", "m_pic", "m_love_title", "m_sex", "m_birthday",
						"m_hometown", "m_live", "m_hobby"}) {
					put(o, k, u.s(k));
				}
				put(o, "m_follow", String.valueOf(s.follows.where("user", u.s("id")).size()));
				put(o, "m_fans", String.valueOf(s.follows.where("m_followers", u.s("m_account")).size()));
				return o;
			}
		});
		// m_account: a salt; m_token: my assets (MyPurseActivity)
		server.route(ApiUrls.ACCOUNT_INFO, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				return r.has("m_token") ? assets(s, r) : salt(s, r);
			}
		});
		server.route(ApiUrls.USER_ASSETS, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				return assets(s, r);
			}
		});

		// 登录 (RegisterActivity reads "key", LoginActivity "status"): m_password = md5(md5(pwd) + m_rand)
		BackendServer.Handler login = new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = s.userByAccount(r.p("m_account").trim());
				String stored = u == null ? "" : u.s("pwd");
				boolean ok = stored.length() > 0 && r.p("m_password").equalsIgnoreCase(Store.md5(stored + r.p("m_rand")));
				JSONObject o = status(ok, ok ? "登录成功" : "账号密码不正确");
				put(o, "key", ok ? "true" : "false");
				if (ok) {
					u.set("m_device_id", r.p("m_device_id"), "last_login", Store.now());
					JSONObject d = u.json("m_account", "m_nickname", "m_pic", "m_love_title");
					put(d, "follow", String.valueOf(s.follows.where("user", u.s("id")).size()));
					put(d, "fans", String.valueOf(s.follows.where("m_followers", u.s("m_account")).size()));
					put(o, "data", d);
				}
				return o;
			}
		};
		server.route(ApiUrls.REGISTER, login);
		server.route(HJApiUrls.LOGIN, login);

		// 注册验证码
		server.route(ApiUrls.SEND_SMS_CODE, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String err = AccountApi.sendCode(s, r.p("m_phone").trim(), true);
				return status(err == null, err == null ? "验证码已发送" : err);
			}
		});
		// 注册: m_password is md5(pwd) mixed with the SMS code (AccountApi.unmix); m_phone the referrer
		server.route(HJApiUrls.REGISTER, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String err = AccountApi.registerError(s, r);
				if (err != null) {
					return status(false, err);
				}
				String phone = r.p("m_account").trim();
				Store.Row referee = r.has("m_phone") ? s.userByAccount(r.p("m_phone").trim()) : null;
				s.newUser(phone, phone, AccountApi.unmix(r.p("m_password"), r.p("m_code"))).set("m_referee",
						referee == null ? "" : referee.s("m_account"));
				return status(true, "注册成功");
			}
		});
		// 找回密码验证码
		server.route(ApiUrls.SEND_CODE, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String err = AccountApi.sendCode(s, r.p("m_phone").trim(), false);
				return status(err == null, err == null ? "验证码已发送" : err);
			}
		});
		// 找回密码: the old salts go with the old password
		server.route(ApiUrls.RESET_PASSWORD, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String err = AccountApi.resetPassword(s, r, "lin_salts", "");
				return status(err == null, err == null ? "密码修改成功，请重新登录" : err);
			}
		});

		// 修改个人资料 (multipart, avatar file m_pic)
		server.route(ApiUrls.UPDATE_USER_INFO, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				AccountApi.update(s, u, r, "m_nickname", "m_sex", "m_birthday", "m_hometown", "m_live", "m_hobby");
				return status(true, "修改成功");
			}
		});

		// 我的关注 / 我的粉丝: m_page, m_count, m_token
		server.route(ApiUrls.FOLLOW_LIST, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return follows(s, r, u, false);
			}
		});
		server.route(ApiUrls.MY_FANS, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return follows(s, r, u, true);
			}
		});
		// 关注 / 取消关注 m_account
		server.route(ApiUrls.FOLLOW, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row t = s.userByAccount(r.p("m_account").trim());
				if (t == null || t == u) {
					return status(false, "不能关注该书友");
				}
				if (s.follows.find("user", u.s("id"), "m_followers", t.s("m_account")) != null) {
					return status(false, "已关注");
				}
				s.follows.add("user", u.s("id"), "m_followers", t.s("m_account"), "m_datetime", Store.now());
				s.message(t, "4", "新粉丝", u.s("m_nickname") + "关注了你", "");
				return status(true, "关注成功");
			}
		});
		server.route(ApiUrls.CANCEL_FOLLOW, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row t = s.userByAccount(r.p("m_account").trim());
				Store.Row f = t == null ? null : s.follows.find("user", u.s("id"), "m_followers", t.s("m_account"));
				if (f == null) {
					return status(false, "未关注该书友");
				}
				s.follows.remove(f);
				return status(true, "取消关注成功");
			}
		});

		// TA的主页: m_account [, m_token of the viewer]; a few books of the house and the collection
		server.route(ApiUrls.HOME_PAGE, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row t = s.userByAccount(r.p("m_account").trim());
				if (t == null) {
					return status(false, "该书友不存在");
				}
				Store.Row viewer = user(s, r);
				JSONObject info = t.json("m_account", "m_nickname", "m_pic", "m_love_title", "m_sex");
				put(info, "m_follow", String.valueOf(s.follows.where("user", t.s("id")).size()));
				put(info, "m_fans", String.valueOf(s.follows.where("m_followers", t.s("m_account")).size()));
				put(info, "is_follow", viewer != null
						&& s.follows.find("user", viewer.s("id"), "m_followers", t.s("m_account")) != null ? "1" : "0");
				JSONObject o = status(true, "操作成功");
				put(o, "user_info", info);
				put(o, "house", books(s, s.house.latest("user", t.s("id")), 4));
				put(o, "collection", books(s, s.collects.latest("user", t.s("id")), 4));
				return o;
			}
		});
		// TA的书屋: account, m_page, m_count
		server.route(ApiUrls.TA_BOOK_HOME, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				return theirBooks(s, r, "account", s.house);
			}
		});
		// TA的收藏: m_account, m_page, m_count, m_token (the viewer logged in)
		server.route(ApiUrls.TA_COLLECT, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return theirBooks(s, r, "m_account", s.collects);
			}
		});

		// 意见反馈: m_token, m_type, m_content
		server.route(ApiUrls.FEEDBACK, new Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				if (r.p("m_content").trim().length() == 0) {
					return status(false, "内容不能为空~");
				}
				s.feedbacks.add("user", u.s("id"), "m_type", r.p("m_type"), "m_content", r.p("m_content"), "created", Store.now());
				return status(true, "感谢您的反馈~");
			}
		});
	}

	/** 我的资产 (USER_ASSETS, ACCOUNT_INFO with m_token). */
	static JSONObject assets(Store s, BackendServer.Req r) {
		Store.Row u = user(s, r);
		if (u == null) {
			return noToken();
		}
		JSONObject o = status(true, "操作成功");
		put(o, "m_money", Store.money(u.d("m_money")));
		put(o, "m_deposit", Store.money(u.d("m_deposit")));
		put(o, "m_integ", String.valueOf(u.i("m_integ")));
		put(o, "m_love_value", String.valueOf(u.i("m_love_value")));
		put(o, "m_free", String.valueOf(u.i("m_free")));
		return o;
	}

	/** The users I follow (fans false) or who follow me, a page of them. */
	private static JSONObject follows(Store s, BackendServer.Req r, Store.Row u, boolean fans) {
		List<Store.Row> rows = fans ? s.follows.latest("m_followers", u.s("m_account")) : s.follows.latest("user", u.s("id"));
		JSONArray a = new JSONArray();
		for (Store.Row f : BackendServer.page(r, rows)) {
			Store.Row other = fans ? s.userById(f.s("user")) : s.userByAccount(f.s("m_followers"));
			if (other != null) {
				JSONObject j = other.json("m_account", "m_nickname", "m_pic", "m_love_title", "m_sex");
				put(j, "is_follow", s.follows.find("user", u.s("id"), "m_followers", other.s("m_account")) != null ? "1" : "0");
				a.put(j);
			}
		}
		return data(a);
	}

	/** A page of the books in the house or collection (rows) of the user whose account is in accountKey. */
	private static JSONObject theirBooks(Store s, BackendServer.Req r, String accountKey, Store.Table rows) {
		Store.Row t = s.userByAccount(r.p(accountKey).trim());
		return t == null ? status(false, "该书友不存在") : data(books(s, BackendServer.page(r, rows.latest("user", t.s("id"))), 0));
	}

	/** Catalogue books of house / collection rows (field "book"), at most max (0: all). */
	private static JSONArray books(Store s, List<Store.Row> rows, int max) {
		JSONArray a = new JSONArray();
		for (Store.Row h : rows) {
			Store.Row b = s.book(h.s("book"));
			if (b == null || max > 0 && a.length() >= max) {
				continue;
			}
			JSONObject j = b.json("m_id=id", "m_name", "m_pic", "m_author", "m_press", "m_isbn", "m_intege");
			put(j, "m_change_count", String.valueOf(s.items.where("book", b.s("id")).size()));
			put(j, "m_details_id", h.s("id"));
			a.put(j);
		}
		return a;
	}
}
