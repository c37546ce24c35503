package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.ok;
import static backend.BackendServer.reply;
import static backend.HomeApi.put;

import com.taldanix.hjsfdemo.path.CommonConnection;

import org.json.JSONObject;

/**
 * Part of the backend stand-in: accounts. Passwords are kept as the client sends them: MD5(pwd)
 * (hex), which registration, reset and binding send mixed with the SMS code (each of the 32 hex
 * characters plus one digit of the code repeated, as a 3-digit number; the mix is undone with the
 * code). Login sends MD5(MD5(pwd) + m_rand) and is checked against the kept MD5 with m_rand.
 */
final class AccountApi {
	private AccountApi() {
	}

	static void register(BackendServer server) {
		final Store s = server.store();

		// 登录 by phone/account + password
		server.route(CommonConnection.LOGINPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = s.userByAccount(r.p("m_account").trim());
				if (u == null) {
					return fail("该账号不存在");
				}
				String stored = u.s("pwd");
				String sent = r.p("m_password");
				boolean okPwd = stored.length() > 0 && (sent.equalsIgnoreCase(Store.md5(stored.toLowerCase() + r.p("m_rand")))
						|| sent.equalsIgnoreCase(Store.md5(stored.toUpperCase() + r.p("m_rand"))));
				if (!okPwd) {
					return fail("密码错误");
				}
				u.set("m_token", s.newToken(), "m_device_id", r.p("m_device_id"), "last_login", Store.now());
				JSONObject o = reply("1", "登录成功", "");
				put(o, "m_account", u.s("m_account"));
				put(o, "m_password", stored);
				put(o, "m_device_class", "android");
				put(o, "m_device_token", r.p("m_device_id"));
				put(o, "m_token", u.s("m_token"));
				put(o, "user_info", userInfo(s, u));
				return o;
			}
		});

		// 三方登录 (QQ m_type 998, WeChat 997): the account of this openid, made on first use
		server.route(CommonConnection.LOGINPATH3, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String openid = r.p("m_openid").trim();
				if (openid.length() == 0) {
					return fail("登录失败");
				}
				Store.Row u = s.users.find("m_openid", openid, "m_type", r.p("m_type"));
				if (u == null) {
					u = s.newUser(openid, "", "").set("m_openid", openid, "m_unionid", r.p("m_unionid"), "m_type", r.p("m_type"),
							"m_nickname", r.p("m_nickname").length() > 0 ? r.p("m_nickname") : "未填写", "m_sex", sex(r.p("m_sex")));
					if (r.p("m_pic").length() > 0) {
						u.set("m_pic", r.p("m_pic"));
					}
				}
				u.set("m_token", s.newToken(), "last_login", Store.now());
				JSONObject o = userInfo(s, u);
				put(o, "m_token", u.s("m_token"));
				put(o, "m_password", u.s("pwd"));
				return ok("登录成功", o);
			}
		});

		// 注册 验证码
		server.route(CommonConnection.DYNAMICPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String err = sendCode(s, r.p("m_phone").trim(), true);
				return err == null ? ok("验证码已发送", "") : fail(err);
			}
		});

		// 注册
		server.route(CommonConnection.REGISTERPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String err = registerError(s, r);
				if (err != null) {
					return fail(err);
				}
				String phone = r.p("m_account").trim();
				Store.Row u = s.newUser(phone, phone, unmix(r.p("m_password"), r.p("m_code")));
				Store.Row referee = r.has("m_phone") ? s.userByAccount(r.p("m_phone").trim()) : null;
				u.set("m_referee", referee == null ? "" : referee.s("m_account"));
				return ok("注册成功", "");
			}
		});

		// 找回密码 / 绑定手机 验证码 (any phone number)
		server.route(CommonConnection.FINDPSWCODEPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String err = sendCode(s, r.p("m_phone").trim(), false);
				return err == null ? ok("验证码已发送", "") : fail(err);
			}
		});

		// 找回密码
		server.route(CommonConnection.FINDPSWPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String err = resetPassword(s, r);
				return err == null ? ok("密码修改成功，请重新登录", "") : fail(err);
			}
		});

		// 绑定手机 (the logged-in account gets this phone and password)
		server.route(CommonConnection.BINDINGPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				String phone = r.p("m_phone").trim();
				Store.Row other = s.userByAccount(phone);
				if (other != null && other != u) {
					return fail("该手机号已被其他账号使用");
				}
				if (!s.checkSms(phone, r.p("m_code"))) {
					return fail("验证码错误");
				}
				String md5 = unmix(r.p("m_password"), r.p("m_code"));
				if (md5 == null) {
					return fail("密码格式错误");
				}
				u.set("m_tel", phone, "pwd", md5);
				return ok("绑定成功", "");
			}
		});

		// 修改个人信息 (multipart, avatar file m_pic); status "true" when saved
		server.route(CommonConnection.XGGRXXPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				String tel = r.p("m_tel").trim();
				if (tel.length() > 0 && !"未填写".equals(tel) && !tel.equals(u.s("m_tel"))) {
					Store.Row other = s.userByAccount(tel);
					if (!tel.matches("1\\d{10}") || other != null && other != u) {
						return fail("手机号码有误或已被使用");
					}
					u.set("m_tel", tel);
				}
				update(s, u, r, "m_nickname", "m_sex", "m_birthday", "m_hometown", "m_live", "m_hobby", "m_email");
				return ok("修改成功", HomeApi.profile(s, u));
			}
		});

		// 标签 (hobby tags) of m_type
		server.route(CommonConnection.GETLABELPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				return ok(list(s.labels.where("m_type", r.p("m_type")), "m_id=id", "m_name"));
			}
		});

		// 环信用户信息: nickname and avatar of a chat account
		server.route(CommonConnection.GETHXUSERPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = s.userByAccount(r.p("m_account"));
				return u == null ? fail("用户不存在") : ok(u.json("m_account", "m_nickname", "m_pic"));
			}
		});
	}

	// ---- the steps both versions' account screens take (their replies differ in shape) ----

	/** Sends a registration code (to a new number) or a reset code to phone; the refusal, or null. */
	static String sendCode(Store s, String phone, boolean register) {
		String err = phoneError(s, phone, register);
		if (err == null) {
			s.smsCode(phone, register ? "register" : "reset");
		}
		return err;
	}

	private static String phoneError(Store s, String phone, boolean register) {
		return !phone.matches("1\\d{10}") ? "请输入正确的手机号码" : register && s.userByAccount(phone) != null ? "该手机号已注册" : null;
	}

	/** Why m_account can't register with the SMS code m_code and the mixed m_password, or null. */
	static String registerError(Store s, BackendServer.Req r) {
		String phone = r.p("m_account").trim();
		String err = phoneError(s, phone, true);
		if (err != null) {
			return err;
		}
		if (!s.checkSms(phone, r.p("m_code"))) {
			return "验证码错误";
		}
		return unmix(r.p("m_password"), r.p("m_code")) == null ? "密码格式错误" : null;
	}

	/** Gives m_account the new (mixed) m_password with the SMS code m_code, its session ended (and the more fields set); the refusal, or null. */
	static String resetPassword(Store s, BackendServer.Req r, Object... more) {
		String phone = r.p("m_account").trim();
		Store.Row u = s.userByAccount(phone);
		if (u == null) {
			return "该账号不存在";
		}
		if (!s.checkSms(phone, r.p("m_code"))) {
			return "验证码错误";
		}
		String md5 = unmix(r.p("m_password"), r.p("m_code"));
		if (md5 == null) {
			return "密码格式错误";
		}
		u.set("pwd", md5, "m_token", "").set(more);
		return null;
	}

	/** Sets the given profile fields the request carries, and the avatar file m_pic when one came. */
	static void update(Store s, Store.Row u, BackendServer.Req r, String... keys) {
		for (String k : keys) {
			if (r.has(k)) {
				u.set(k, r.p(k).trim());
			}
		}
		BackendServer.Upload pic = r.files.get("m_pic");
		if (pic != null && pic.bytes.length > 0) {
			u.set("m_pic", s.saveUpload(pic, "avatar"));
		}
	}

	/** The user fields the login replies carry (user_info / obj). */
	static JSONObject userInfo(Store s, Store.Row u) {
		JSONObject o = u.json("m_id=id", "m_account", "m_nickname", "m_pic", "m_love_value", "m_money", "m_integ", "m_love_title", "m_free");
		JSONObject p = HomeApi.profile(s, u);
		put(o, "m_issued", p.optString("m_issued"));
		put(o, "follow", p.optString("follow"));
		put(o, "fans", p.optString("fans"));
		put(o, "m_tel", p.optString("m_tel"));
		return o;
	}

	/** MD5 hex back out of the 96-digit password mixed with a 4-digit SMS code, or null. */
	static String unmix(String mixed, String code) {
		if (mixed.length() != 96 || !mixed.matches("\\d+") || !code.matches("\\d+") || code.length() == 0) {
			return null;
		}
		StringBuilder codes = new StringBuilder();
		while (codes.length() < 32) {
			codes.append(code);
		}
		StringBuilder md5 = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			int c = Integer.parseInt(mixed.substring(3 * i, 3 * i + 3)) - (codes.charAt(i) - '0');
			if (!(c >= '0' && c <= '9' || c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F')) {
				return null;
			}
			md5.append((char) c);
		}
		return md5.toString().toLowerCase();
	}

	static String sex(String v) {
		return "1".equals(v) || "女".equals(v) ? "女" : "男"; // the client sends 0 for male, 1 for female
	}
}
