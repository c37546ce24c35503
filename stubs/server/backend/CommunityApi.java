package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.html;
import static backend.BackendServer.list;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.reply;
import static backend.BookApi.NO_TOKEN;
import static backend.BookApi.okList;
import static backend.HomeApi.put;

import com.taldanix.hjsfdemo.path.CommonConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the backend stand-in: charity and book-bar activities (details, comments, likes,
 * replies, support records, book donations), daily sign-in, merchant certification, channel
 * promotion and invite code (a QR code of the invite link), the merchant agreement and share-register
 * pages, follows and fans, book friends, people nearby, user pages, system messages and order reminders.
 */
public final class CommunityApi {
	private CommunityApi() {
	}

	/** The invite link shared from "me" (ShareAwardDetailActivity), less the inviter's phone. */
	static final String INVITE = "http://www.bookshare.example/index.php/Home/Activity/register_login/phone/";

	static final String[] MESSAGE_TITLES = {"", "交易提醒", "积分提醒", "订单提醒", "粉丝提醒", "换书吧公益"};

	static void register(BackendServer server) {
		final Store s = server.store();

		// ---- activities ----
		server.route(CommonConnection.COMMONWEALACTIVITYINFOPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row a = s.activities.find("id", r.p("m_activity_id"));
				if (a == null) {
					return fail("活动不存在");
				}
				a.set("m_read", a.i("m_read") + 1);
				return ok(a.json("m_id=id", "m_contact", "m_tel", "m_address", "m_addtime", "m_title", "m_content", "m_goal_book",
						"m_get_book", "m_first_img", "m_first_content", "m_follow", "m_partake", "m_read"));
			}
		});
		server.route(CommonConnection.HJACTIVITYPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				return ok(list(page(r, s.activities.latest("m_kind", "2")), "m_id=id", "m_title", "m_content", "m_datetime", "m_addtime",
						"m_first_img", "m_read", "m_first_content"));
			}
		});
		server.route(CommonConnection.HJACTIVITYINFOPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row a = s.activities.find("id", r.p("m_id"));
				if (a == null) {
					return fail("活动不存在");
				}
				a.set("m_read", a.i("m_read") + 1);
				return ok(a.json("m_id=id", "m_title", "m_content", "m_addtime", "m_datetime", "m_read"));
			}
		});

		// 活动讨论: comments with their replies; add, like, reply
		server.route(CommonConnection.COMMONWEALCOMMENTLISTPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				JSONArray a = new JSONArray();
				for (Store.Row c : page(r, s.comments.latest("activity", r.p("m_activity_id"), "parent", ""))) {
					Store.Row u = s.userById(c.s("user"));
					JSONObject j = c.json("m_id=id", "m_content", "m_datetime");
					put(j, "m_account", u == null ? "" : u.s("m_account"));
					put(j, "m_pic", u == null ? "" : u.s("m_pic"));
					put(j, "m_nickname", u == null ? "" : u.s("m_nickname"));
					put(j, "m_praise_count", String.valueOf(s.praises.where("comment", c.s("id")).size()));
					JSONArray replies = new JSONArray();
					for (Store.Row rp : s.comments.where("parent", c.s("id"))) {
						Store.Row ru = s.userById(rp.s("user"));
						JSONObject rj = rp.json("m_id=id", "m_content", "passive");
						put(rj, "m_nickname", ru == null ? "" : ru.s("m_nickname"));
						replies.put(rj);
					}
					put(j, "comment", replies);
					a.put(j);
				}
				return ok(a);
			}
		});
		server.route(CommonConnection.COMMONWEALADDPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				if (s.activities.find("id", r.p("m_activity_id")) == null || r.p("m_content").trim().length() == 0) {
					return fail("评论失败");
				}
				s.comments.add("activity", r.p("m_activity_id"), "parent", "", "user", u.s("id"), "m_content", r.p("m_content").trim(),
						"m_datetime", Store.now());
				return ok("评论成功", "评论成功");
			}
		});
		server.route(CommonConnection.PRAISEPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				if (s.comments.find("id", r.p("m_comment_id"), "parent", "") == null) {
					return fail("评论不存在");
				}
				if (s.praises.find("comment", r.p("m_comment_id"), "user", u.s("id")) != null) {
					return fail("您已经点过赞了");
				}
				s.praises.add("comment", r.p("m_comment_id"), "user", u.s("id"));
				return ok("点赞成功", "点赞成功");
			}
		});
		server.route(CommonConnection.REPLYPATH, new BookApi.Signed(s, NO_TOKEN) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row c = s.comments.find("id", r.p("m_id"));
				if (c == null || r.p("m_content").trim().length() == 0) {
					return reply("0", "回复失败", "回复失败");
				}
				Store.Row top = c.s("parent").length() > 0 ? s.comments.find("id", c.s("parent")) : c;
				Store.Row to = s.userById(c.s("user"));
				s.comments.add("activity", c.s("activity"), "parent", top.s("id"), "user", u.s("id"), "m_content", r.p("m_content").trim(),
						"passive", to == null ? "" : to.s("m_nickname"), "m_datetime", Store.now());
				return ok("回复成功", "回复成功");
			}
		});

		// 支持记录: donations placed for an activity
		server.route(CommonConnection.COMMONWEALACTIVITYRECORDPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				List<Store.Row> rows = new ArrayList<Store.Row>();
				for (Store.Row o : s.orders.latest("m_kind", "donate", "activity", r.p("m_activity_id"))) {
					if (!o.is("m_state", "nopay") && !o.is("m_state", "cancel")) {
						rows.add(o);
					}
				}
				JSONArray a = new JSONArray();
				for (Store.Row o : page(r, rows)) {
					Store.Row u = s.userById(o.s("user"));
					JSONObject j = new JSONObject();
					put(j, "m_nickname", u == null ? "" : u.s("m_nickname"));
					put(j, "m_num", o.s("m_sum"));
					put(j, "m_price", o.s("m_sum_price")); // 捐款金额: the money paid with the donation (postage)
					put(j, "m_datetime", o.s("m_datetime"));
					a.put(j);
				}
				return ok(a);
			}
		});

		// 图书登记: the books of the ISBNs m_isbn[0..] (unknown ones left out)
		server.route(CommonConnection.RESULTBOOKPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				JSONArray a = new JSONArray();
				for (String isbn : r.indexed("m_isbn")) {
					Store.Row b = s.bookByIsbn(isbn.trim());
					if (b != null) {
						a.put(b.json("m_isbn", "m_id=id", "m_pic", "m_price", "m_name", "m_author", "m_press"));
					}
				}
				return okList(a, "未找到图书信息");
			}
		});

		// 捐赠详情: the activity, postage and the donor's default address
		server.route(CommonConnection.DONATEDETAILPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row a = s.activities.find("id", r.p("activity_id"));
				if (a == null) {
					return fail("活动不存在");
				}
				Store.Row ad = CartApi.defaultAddress(s, u);
				JSONObject o = a.json("m_id=id", "m_title", "m_contact", "m_address", "m_tel");
				put(o, "postageMoney", Store.setting("postage"));
				put(o, "m_donateaddress", ad == null ? "请添加收货地址" : ad.s("m_city") + ad.s("m_address"));
				put(o, "m_donatephone", ad == null ? "" : ad.s("m_phone"));
				put(o, "m_donatename", ad == null ? "" : ad.s("m_name"));
				return ok(o);
			}
		});

		// 自己捐赠: a donation order; by mail it waits for the postage, on site the activity code is checked
		server.route(CommonConnection.ORDERDONATEPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row a = s.activities.find("id", r.p("m_activity_id"));
				if (a == null) {
					return fail("请选择公益活动");
				}
				boolean mail = "邮寄".equals(r.p("m_mode"));
				if (!mail && !"现场捐书".equals(r.p("m_mode"))) {
					return fail("请选择捐书方式");
				}
				if (!mail && !a.is("m_code", r.p("m_code").trim())) {
					return fail("活动码错误");
				}
				if (mail && (r.p("m_donatename").trim().length() == 0 || r.p("m_donateaddress").trim().length() == 0
						|| "请添加收货地址".equals(r.p("m_donateaddress")))) {
					return fail("请选择寄件地址");
				}
				String[] isbns = r.p("m_isbn").split(","), counts = r.p("m_count").split(","), loves = r.p("m_love").split(",");
				List<Store.Row> books = new ArrayList<Store.Row>();
				for (String isbn : isbns) {
					Store.Row b = s.bookByIsbn(isbn.trim());
					if (b == null) {
						return fail("请选择要捐赠的图书");
					}
					books.add(b);
				}
				double postage = mail ? Double.parseDouble(Store.setting("postage")) : 0;
				Store.Row o = s.orders.add("m_kind", "donate", "user", u.s("id"), "activity", a.s("id"), "m_mode", mail ? "邮寄" : "现场捐书",
						"m_state", mail && postage > 0 ? "nopay" : "nosend", "m_postage", String.valueOf((int) Math.round(postage)),
						"m_sum_price", Store.money(postage), "m_sum_intege", "0", "m_free", "0", "m_payway", "",
						"m_code", mail ? "" : r.p("m_code").trim(), "m_datetime", Store.now(),
						"m_name", r.p("m_donatename"), "m_phone", r.p("m_donatetel"), "m_addr", r.p("m_donateaddress"));
				o.set("m_order", OrderApi.number(o));
				int sum = 0, love = 0;
				for (int i = 0; i < books.size(); i++) {
					int n = i < counts.length ? Math.max(1, CartApi.num(counts[i])) : 1;
					int l = i < loves.length ? Math.max(0, CartApi.num(loves[i])) : n;
					s.items.add("order", o.s("id"), "book", books.get(i).s("id"), "m_count", n, "m_love", l, "m_price_end", "0", "m_intege", "0");
					sum += n;
					love += l;
				}
				o.set("m_sum", sum, "m_love_tip", love);
				s.message(u, "5", "捐书登记", "您为「" + a.s("m_title") + "」登记了" + sum + "本书", o.s("id"));
				JSONObject j = new JSONObject();
				put(j, "m_id", o.s("id"));
				return ok(mail ? "下单成功，请支付邮费" : "现场捐书成功", j);
			}
		});

		// ---- 签到 ----
		server.route(CommonConnection.SIGNINPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				String today = Store.today();
				if (today.equals(u.s("sign_last"))) {
					return reply("0", "今天已经签到过了", signJson(u, 0));
				}
				int streak = yesterday().equals(u.s("sign_last")) ? u.i("sign_days") % 36 + 1 : 1;
				int points = Integer.parseInt(Store.setting("sign_points")) * (streak % 7 == 0 ? 2 : 1);
				u.set("sign_last", today, "sign_days", streak);
				s.trade(u, "2", points, "签到", "每日签到", "");
				return reply("1", "签到成功", signJson(u, points));
			}
		});

		// ---- 商家认证 ----
		server.route(CommonConnection.BUSINESSPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				List<Store.Row> apps = s.merchants.latest("user", u.s("id"));
				if (!apps.isEmpty() && !apps.get(0).is("business_ischeck", "审核未过")) {
					return fail("您已提交过申请");
				}
				if (r.p("business_company_name").trim().length() == 0 || r.p("business_linkman").trim().length() == 0
						|| !r.p("business_tel").trim().matches("\\d{7,12}") || r.p("business_address").trim().length() == 0) {
					return fail("请填写完整正确的资料");
				}
				s.merchants.add("user", u.s("id"), "business_name", r.p("business_company_name").trim(), "business_linkman",
						r.p("business_linkman").trim(), "business_phone", r.p("business_tel").trim(), "business_address",
						r.p("business_address").trim(), "business_ischeck", "在审核中", "business_logo", u.s("m_pic"), "m_datetime", Store.now());
				return ok("提交成功", "");
			}
		});
		// 商家合作协议 (HsbDevelopmentActivity): the terms the backend keeps, from its settings
		server.route("http://www.booksite.example/index.php/Home/Activity/business_protocol.html", new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				return html("商家合作协议", "<ol><li>商家提交公司名称、联系人、电话和地址，审核通过后成为认证商家。</li><li>每售出一本书，平台收取服务费"
						+ Store.setting("collect_money") + "元。</li><li>买家确认收货后货款转入余额，满" + Store.setting("withdraw_min") + "元可提现。</li></ol>");
			}
		});

		// ---- 渠道推广 ----
		server.route(CommonConnection.PROMOTEPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				List<Store.Row> apps = s.promotes.latest("user", u.s("id"));
				if (!apps.isEmpty() && !apps.get(0).is("m_status", "审核未通过")) {
					return fail("您已提交过申请");
				}
				if (!r.p("m_tel").trim().matches("1\\d{10}") || !r.p("m_email").contains("@") || r.p("m_address").trim().length() == 0
						|| r.p("m_reason").trim().length() == 0) {
					return fail("请填写完整正确的资料");
				}
				s.promotes.add("user", u.s("id"), "m_tel", r.p("m_tel").trim(), "m_email", r.p("m_email").trim(),
						"m_address", r.p("m_address").trim(), "m_reason", r.p("m_reason").trim(), "m_status", "审核中", "m_datetime", Store.now());
				return ok("提交成功", "");
			}
		});
		server.route(CommonConnection.PROMOTINFOEPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				List<Store.Row> apps = s.promotes.latest("user", u.s("id"));
				if (apps.isEmpty()) {
					return reply("0", "你还没提交资料", "");
				}
				Store.Row p = apps.get(0);
				return reply("审核通过".equals(p.s("m_status")) ? "1" : "0", p.s("m_status"),
						"审核通过".equals(p.s("m_status")) ? qrUrl(u) : "");
			}
		});
		// 分享二维码
		server.route(CommonConnection.GetORCODEPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				JSONObject o = new JSONObject();
				put(o, "m_pic", qrUrl(u));
				return ok(o);
			}
		});
		// the invite QR code (GetORCODEPATH, and the approved promotion's picture): the account's invite link
		server.route(Store.url("/Uploads/qrcode/"), new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = s.userByAccount(r.tail().replace(".png", ""));
				return u == null ? null : Png.qr(INVITE + u.s("m_tel"));
			}
		});
		// 分享注册 (lin 我的): how an invitation works and how many came by one
		server.route("http://www.bookshare.example/index.php/Home/Activity/register_recommend", new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				int invited = 0;
				for (Store.Row u : s.users.rows) {
					invited += u.s("m_referee").length() > 0 ? 1 : 0;
				}
				return html("分享注册", "<p>点右上角分享注册链接给好友，好友注册时填写你的手机号作推荐人。</p><p>已有" + invited + "位书友通过分享注册。</p>");
			}
		});
		// the invite link: the phone in the path is the referrer
		server.route(INVITE, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = s.userByAccount(r.tail());
				return u == null ? null : html("注册换书吧", "<p>" + u.s("m_nickname") + "邀请你加入换书吧。</p><p>注册时推荐人手机号填写："
						+ u.s("m_tel") + "</p>");
			}
		});

		// ---- follows ----
		server.route(CommonConnection.ATTENTUSERPATH, new BookApi.Signed(s, NO_TOKEN) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row t = s.userByAccount(r.p("m_followers"));
				if (t == null || t == u) {
					return reply("0", "不能关注该用户", "不能关注该用户");
				}
				if (s.follows.find("user", u.s("id"), "m_followers", t.s("m_account")) != null) {
					return reply("0", "已关注", "已关注");
				}
				s.follows.add("user", u.s("id"), "m_followers", t.s("m_account"), "m_datetime", Store.now());
				s.message(t, "4", "新粉丝", u.s("m_nickname") + "关注了你", "");
				return ok("关注成功", "关注成功");
			}
		});
		server.route(CommonConnection.DELFOLLOWPATH, new BookApi.Signed(s, NO_TOKEN) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row f = s.follows.find("user", u.s("id"), "m_followers", r.p("m_followers"));
				if (f == null) {
					return reply("0", "未关注该用户", "未关注该用户");
				}
				s.follows.remove(f);
				return ok("取消关注成功", "取消关注成功");
			}
		});
		// status 0: whom I follow; 1: my fans. status in a row: 1 when the follow goes both ways
		server.route(CommonConnection.ATTENTLISTPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				boolean fans = "1".equals(r.p("status"));
				JSONArray a = new JSONArray();
				List<Store.Row> rows = fans ? s.follows.latest("m_followers", u.s("m_account")) : s.follows.latest("user", u.s("id"));
				for (Store.Row f : rows) {
					Store.Row other = fans ? s.userById(f.s("user")) : s.userByAccount(f.s("m_followers"));
					if (other == null) {
						continue;
					}
					JSONObject j = other.json("m_account", "m_userpic=m_pic", "m_nickname");
					put(j, "m_issued", String.valueOf(s.publics.where("user", other.s("id")).size()));
					boolean both = fans ? s.follows.find("user", u.s("id"), "m_followers", other.s("m_account")) != null
							: s.follows.find("user", other.s("id"), "m_followers", u.s("m_account")) != null;
					put(j, "status", both ? "1" : "0");
					a.put(j);
				}
				return ok(a);
			}
		});

		// ---- book friends, people nearby, user pages ----
		server.route(CommonConnection.MAINPATH4, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				return ok(list(page(r, s.users.rows), "m_account", "m_nickname", "m_pic", "m_sex", "m_city"));
			}
		});
		// 附近的人: keeps the caller's position, answers the others by distance
		server.route(CommonConnection.PEOPLEMEARBYPATH, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				final double lat = r.dec("m_atitude", Double.NaN), lng = r.dec("m_longitude", Double.NaN);
				if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) < 1e-200) {
					return reply("0", "无法获取位置", new JSONArray());
				}
				u.set("m_atitude", lat, "m_longitude", lng);
				List<Store.Row> near = new ArrayList<Store.Row>();
				for (Store.Row o : s.users.rows) {
					if (o != u && o.s("m_atitude").length() > 0 && o.s("m_longitude").length() > 0) {
						near.add(o);
					}
				}
				Collections.sort(near, new Comparator<Store.Row>() {
					public int compare(Store.Row a, Store.Row b) {
						return Double.compare(BookApi.distance(a, lat, lng), BookApi.distance(b, lat, lng));
					}
				});
				JSONArray a = new JSONArray();
				for (Store.Row o : page(r, near)) {
					JSONObject j = o.json("m_account", "m_pic", "m_nickname");
					put(j, "m_issued", String.valueOf(s.publics.where("user", o.s("id")).size()));
					put(j, "meter", String.valueOf(Math.round(BookApi.distance(o, lat, lng))));
					a.put(j);
				}
				return okList(a, "附近暂无书友");
			}
		});
		server.route(CommonConnection.HISBOOKUSERINFOPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row t = s.userByAccount(r.p("m_account"));
				if (t == null) {
					return fail("用户不存在");
				}
				Store.Row u = s.user(r);
				JSONObject j = t.json("m_account", "m_userpic=m_pic", "m_nickname", "m_sex");
				put(j, "status", u != null && s.follows.find("user", u.s("id"), "m_followers", t.s("m_account")) != null ? "1" : "0");
				put(j, "m_issued", String.valueOf(s.publics.where("user", t.s("id")).size()));
				return ok(j);
			}
		});
		// status 1: the user's study shelf; 2: the books on sale; 3: profile
		server.route(CommonConnection.SHOWFRIENDSBOOKPATH, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row t = s.userByAccount(r.p("m_account"));
				if (t == null) {
					return fail("用户不存在");
				}
				if ("3".equals(r.p("status"))) {
					return ok(t.json("m_sex", "m_birthday", "m_hometown", "m_live", "m_hobby", "m_nickname"));
				}
				List<Store.Row> books = new ArrayList<Store.Row>();
				if ("2".equals(r.p("status"))) {
					for (Store.Row p : s.publics.latest("user", t.s("id"), "m_status", "1")) {
						books.add(s.book(p.s("book")));
					}
				} else {
					for (Store.Row h : s.house.latest("user", t.s("id"))) {
						books.add(s.book(h.s("book")));
					}
				}
				JSONArray a = new JSONArray();
				for (Store.Row b : page(r, books)) {
					if (b != null) {
						a.put(b.json("m_id=id", "m_name", "m_pic", "m_isbn", "m_author"));
					}
				}
				return ok(a);
			}
		});

		// ---- messages ----
		// 消息 overview: the newest message of each class
		server.route(CommonConnection.GETMESSAGEPATH1, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				JSONArray a = new JSONArray();
				for (int c = 1; c < MESSAGE_TITLES.length; c++) {
					List<Store.Row> l = s.messages.latest("user", u.s("id"), "m_class", String.valueOf(c));
					if (!l.isEmpty()) {
						JSONObject j = l.get(0).json("m_id=id", "m_content", "m_datetime", "m_class");
						put(j, "m_title", MESSAGE_TITLES[c]);
						put(j, "m_icon", Store.url("/Public/message/" + c + ".png"));
						put(j, "m_unread", String.valueOf(s.messages.where("user", u.s("id"), "m_class", String.valueOf(c), "m_read", "0").size()));
						a.put(j);
					}
				}
				return ok(a);
			}
		});
		// 消息 of one class (3: order reminders, 5: book-bar welfare ...), marked read
		server.route(CommonConnection.GETMESSAGEPATH2, new BookApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				List<Store.Row> rows = s.messages.latest("user", u.s("id"), "m_class", r.p("m_class"));
				JSONArray a = new JSONArray();
				for (Store.Row m : page(r, rows)) {
					JSONObject j = m.json("m_content", "m_datetime", "m_title", "m_class", "m_type", "book", "m_order");
					put(j, "m_id", m.s("m_order_id").length() > 0 ? m.s("m_order_id") : m.s("id"));
					a.put(j);
				}
				for (Store.Row m : rows) {
					m.set("m_read", "1");
				}
				return okList(a, "暂无消息");
			}
		});
	}

	private static JSONObject signJson(Store.Row u, int points) {
		JSONObject o = new JSONObject();
		int streak = Math.max(1, u.i("sign_days"));
		put(o, "m_comedate", String.valueOf(streak));
		put(o, "m_integral", String.valueOf(points));
		put(o, "m_day", String.valueOf(7 - streak % 7));
		return o;
	}

	private static String yesterday() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(System.currentTimeMillis() - 86400000L));
	}

	private static String qrUrl(Store.Row u) {
		return Store.url("/Uploads/qrcode/" + u.s("m_account") + ".png");
	}

	/** The platform's review of a merchant application (nothing in the app does it); for tests and the start command. */
	public static boolean reviewMerchant(String account, boolean pass) {
		Store s = Store.get();
		synchronized (s) {
			Store.Row u = s.userByAccount(account);
			List<Store.Row> apps = u == null ? new ArrayList<Store.Row>() : s.merchants.latest("user", u.s("id"));
			if (apps.isEmpty()) {
				return false;
			}
			apps.get(0).set("business_ischeck", pass ? "审核通过" : "审核未过");
			return true;
		}
	}

	/** The platform's review of a channel-promotion application; for tests and the start command. */
	public static boolean reviewPromotion(String account, boolean pass) {
		Store s = Store.get();
		synchronized (s) {
			Store.Row u = s.userByAccount(account);
			List<Store.Row> apps = u == null ? new ArrayList<Store.Row>() : s.promotes.latest("user", u.s("id"));
			if (apps.isEmpty()) {
				return false;
			}
			apps.get(0).set("m_status", pass ? "审核通过" : "审核未通过");
			return true;
		}
	}
}
