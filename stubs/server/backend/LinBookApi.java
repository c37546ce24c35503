package backend;

import static backend.BackendServer.page;
import static backend.HomeApi.put;
import static backend.LinAccountApi.data;
import static backend.LinAccountApi.noToken;
import static backend.LinAccountApi.status;
import static backend.LinAccountApi.user;

import com.taldanix.hjsfdemo.lin.constant.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in: the lin version's books (lin.constant.ApiUrls) on the same Store as
 * the activity version. A lin book is a catalogue book (m_id its id; the same book by ISBN), its
 * points m_intege; its stock is the copies of the activity version's listings on sale (a viewer's
 * own copies aside, as LinOrderApi takes them), which are also the book friends offering it
 * (change_list). Who exchanged it: the buyers of its paid, not cancelled swap orders. My book house is Store.house, collections Store.collects,
 * book reviews and recommendation comments Store.reviews (subject b<book id> / r<recommend id>,
 * replies by parent), recommendations Store.recommends, likes Store.praises (key review / recommend).
 * ADD_CHANGE_CART adds cart rows user, book (catalogue id), m_count: no listing, so the activity
 * version's cart skips them. Tokens are checked with LinAccountApi.user.
 * Replies in the shape each screen reads: status/message; return/error (CommentBookActivity);
 * result/message (PushBookCommonActivity); state/message (recommend praise and submit).
 */
final class LinBookApi {
	private LinBookApi() {
	}

	static void register(BackendServer server) {
		final Store s = server.store();

		// 图书列表: books on sale, by keyword m_key or class m_three, sorted by m_field (m_sales, m_price, m_id) m_sort
		server.route(ApiUrls.BOOK_LIST_URL, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String key = r.p("m_key").trim().toLowerCase(Locale.ROOT), cls = r.p("m_three").trim();
				List<Store.Row> rows = new ArrayList<Store.Row>();
				for (Store.Row b : s.books.rows) {
					String hay = (b.s("m_name") + " " + b.s("m_author") + " " + b.s("m_press") + " " + b.s("m_isbn")).toLowerCase(Locale.ROOT);
					if (stock(s, b, null) > 0 && hay.contains(key) && (cls.length() == 0 || b.is("m_one", cls))) {
						rows.add(b);
					}
				}
				final String field = r.p("m_field");
				final int sign = "asc".equals(r.p("m_sort")) ? 1 : -1;
				Collections.sort(rows, new Comparator<Store.Row>() {
					public int compare(Store.Row a, Store.Row b) {
						return sign * Double.compare(sortKey(s, a, field), sortKey(s, b, field));
					}
				});
				JSONArray a = new JSONArray();
				for (Store.Row b : page(r, rows)) {
					JSONObject j = b.json("m_id=id", "m_pic", "m_name", "m_author", "m_press", "m_price=m_intege");
					put(j, "m_change_count", String.valueOf(persons(s, b).size()));
					a.put(j);
				}
				return data(a);
			}
		});

		// 图书详情 (m_id [, m_token]: data object, offers in change_list) / 图书信息 (isbn: data [book])
		server.route(ApiUrls.BOOK_DETAIL, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				if (r.has("isbn")) {
					Store.Row b = s.bookByIsbn(r.p("isbn").trim());
					return b == null ? status(false, "书籍不存在") : data(new JSONArray().put(b.json("m_name", "m_subtitle",
							"m_author", "m_press", "m_isbn", "m_translator", "m_print_date", "m_page", "m_price", "m_binding", "m_brief")));
				}
				Store.Row viewer = user(s, r);
				if (r.has("m_token") && viewer == null) {
					return noToken();
				}
				Store.Row b = s.book(r.p("m_id"));
				if (b == null) {
					return status(false, "书籍不存在");
				}
				JSONObject d = b.json("m_id=id", "m_pic", "m_name", "m_author", "m_press", "m_intege", "m_isbn", "m_price");
				put(d, "m_link", "");
				put(d, "m_stock", String.valueOf(stock(s, b, viewer)));
				put(d, "m_change_count", String.valueOf(persons(s, b).size()));
				put(d, "m_comment_count", String.valueOf(s.reviews.where("subject", "b" + b.s("id"), "parent", "").size()));
				put(d, "collection", viewer != null && s.collects.find("user", viewer.s("id"), "book", b.s("id")) != null ? "1" : "0");
				s.browsed(viewer, b);
				JSONArray offers = new JSONArray();
				for (Store.Row p : s.publics.latest("book", b.s("id"), "m_status", "1")) {
					Store.Row owner = s.userById(p.s("user"));
					if (owner != null && p.i("m_num") > 0) {
						JSONObject j = owner.json("m_account", "m_nickname", "m_pic");
						put(j, "m_id", b.s("id"));
						put(j, "m_name", b.s("m_name"));
						put(j, "m_intege", p.s("m_intege"));
						put(j, "m_datetime", p.s("m_datetime"));
						offers.put(j);
					}
				}
				JSONObject o = status(true, "操作成功");
				put(o, "user_icon", viewer == null ? "" : viewer.s("m_pic"));
				put(o, "data", d);
				put(o, "change_books", "换书列表:可换此书的书友(" + offers.length() + ")");
				put(o, "change_list", offers);
				return o;
			}
		});

		// 收藏 / 取消收藏 (m_id, m_token)
		server.route(ApiUrls.COLLECT_BOOK, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row b = s.book(r.p("m_id"));
				if (b == null) {
					return status(false, "书籍不存在");
				}
				if (s.collects.find("user", u.s("id"), "book", b.s("id")) != null) {
					return status(false, "您已收藏过该书~");
				}
				s.collects.add("user", u.s("id"), "book", b.s("id"), "created", Store.now());
				return status(true, "收藏成功");
			}
		});
		server.route(ApiUrls.CANCEL_COLLECT, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row c = s.collects.find("user", u.s("id"), "book", r.p("m_id"));
				if (c == null) {
					return status(false, "您未收藏该书~");
				}
				s.collects.remove(c);
				return LinOrderApi.done(true, "取消收藏成功", "success"); // MyCollectActivity reads "success"
			}
		});

		// 加入换书车 (m_id, m_token): one copy while in stock, once
		server.route(ApiUrls.ADD_CHANGE_CART, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row b = s.book(r.p("m_id"));
				if (b == null) {
					return status(false, "书籍不存在");
				}
				if (stock(s, b, u) <= 0) {
					return status(false, "当前库存为0，不能加入换书车~");
				}
				if (s.cart.find("user", u.s("id"), "book", b.s("id")) != null) {
					return status(false, "该书已在换书车中~");
				}
				s.cart.add("user", u.s("id"), "book", b.s("id"), "m_count", "1", "created", Store.now());
				return status(true, "加入换书车成功");
			}
		});

		// 换过此书的人 (m_id, m_page, m_count [, m_token: is_follow for the viewer])
		server.route(ApiUrls.BOOK_PERSONS, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row b = s.book(r.p("m_id")), viewer = user(s, r);
				JSONArray a = new JSONArray();
				for (Store.Row u : page(r, b == null ? new ArrayList<Store.Row>() : persons(s, b))) {
					JSONObject j = u.json("m_account", "m_nickname", "m_pic", "m_love_title", "m_sex");
					put(j, "is_follow", viewer != null
							&& s.follows.find("user", viewer.s("id"), "m_followers", u.s("m_account")) != null ? "1" : "0");
					a.put(j);
				}
				return data(a);
			}
		});

		// 书评: list (m_id, m_page, m_count), publish (m_id, m_content), like (m_id: the comment), reply
		// (COMMENT_REPLY m_comment_id / SHOP_REPLY m_id); writes answer "return" and "error"
		server.route(ApiUrls.BOOK_COMMENT_LIST, reviewsOf(s, "m_id", "b"));
		server.route(ApiUrls.BOOK_COMMENT_PUBLISH, publishOf(s, "m_id", "b", s.books, "书籍不存在"));
		server.route(ApiUrls.COMMENT_LIKE, likeOf(s, "m_id", "b"));
		server.route(ApiUrls.COMMENT_REPLY, replyOf(s, "m_comment_id", "b"));
		server.route(ApiUrls.SHOP_REPLY, replyOf(s, "m_id", "b"));

		// 我的书屋 (BOOK_SUM is the salt): list (m_page, m_count), delete m_isbn[i], add a scanned m_isbn
		server.route(ApiUrls.BOOK_LIST, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				JSONArray a = new JSONArray();
				for (Store.Row h : page(r, s.house.latest("user", u.s("id")))) {
					Store.Row b = s.book(h.s("book"));
					if (b != null) {
						a.put(b.json("m_id=id", "m_isbn", "m_pic", "m_name", "m_author", "m_press", "m_intege"));
					}
				}
				return data(a);
			}
		});
		server.route(ApiUrls.BOOK_DELETE, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				int n = 0;
				for (String isbn : r.indexed("m_isbn")) {
					Store.Row b = s.bookByIsbn(isbn.trim());
					Store.Row h = b == null ? null : s.house.find("user", u.s("id"), "book", b.s("id"));
					if (h != null && s.house.remove(h)) {
						n++;
					}
				}
				return n == 0 ? status(false, "请选择书屋中的书籍~") : status(true, "删除成功");
			}
		});
		server.route(ApiUrls.SUBMIT_ISBN, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row b = s.bookByIsbn(r.p("m_isbn").trim());
				if (b == null) {
					return status(false, "未找到该图书~");
				}
				if (s.house.find("user", u.s("id"), "book", b.s("id")) != null) {
					return status(false, "该书已在您的书屋中~");
				}
				s.house.add("user", u.s("id"), "book", b.s("id"), "created", Store.now());
				return status(true, "《" + b.s("m_name") + "》已加入您的书屋");
			}
		});

		// 收书推荐: newest first / most praised first (m_page, m_count); my recommendations (m_token)
		server.route(ApiUrls.PUSH_BOOK_FIRST, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				return data(recommends(s, page(r, s.recommends.latest())));
			}
		});
		server.route(ApiUrls.PUSH_BOOK_SECOND, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				List<Store.Row> rows = s.recommends.latest();
				Collections.sort(rows, new Comparator<Store.Row>() {
					public int compare(Store.Row a, Store.Row b) {
						return praiseCount(s, b) - praiseCount(s, a);
					}
				});
				return data(recommends(s, page(r, rows)));
			}
		});
		server.route(ApiUrls.MY_RECOMMEND, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				return data(recommends(s, page(r, s.recommends.latest("user", u.s("id")))));
			}
		});
		// 推荐详情 (m_recommend_id [, m_token]): the recommendation in data, its first comments in comment
		server.route(ApiUrls.RECOMMEND_DETAIL, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row rec = s.recommends.find("id", r.p("m_recommend_id"));
				Store.Row b = rec == null ? null : s.book(rec.s("book")), who = rec == null ? null : s.userById(rec.s("user"));
				if (b == null || who == null) {
					return status(false, "推荐不存在");
				}
				Store.Row viewer = user(s, r);
				JSONObject d = b.json("m_isbn", "m_pic", "m_name", "m_author", "m_press");
				for (String k : new String[] {"m_account", "m_nickname", "m_sex", "m_love_title"}) {
					put(d, k, who.s(k));
				}
				put(d, "m_reason", rec.s("m_reason"));
				put(d, "m_praise", String.valueOf(praiseCount(s, rec)));
				put(d, "is_praise", viewer != null && s.praises.find("recommend", rec.s("id"), "user", viewer.s("id")) != null ? "1" : "0");
				put(d, "m_review_count", String.valueOf(s.reviews.where("subject", "r" + rec.s("id"), "parent", "").size()));
				JSONObject o = status(true, "操作成功");
				put(o, "user_icon", who.s("m_pic"));
				put(o, "data", d);
				put(o, "comment", reviews(s, r, "r" + rec.s("id")));
				return o;
			}
		});
		server.route(ApiUrls.RECOMMEND_PRAISE, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = user(s, r), rec = s.recommends.find("id", r.p("m_recommend_id"));
				String error = u == null ? LinAccountApi.NO_TOKEN : rec == null ? "推荐不存在"
						: s.praises.find("recommend", rec.s("id"), "user", u.s("id")) != null ? "您已赞过~" : null;
				if (error == null) {
					s.praises.add("recommend", rec.s("id"), "user", u.s("id"));
				}
				return answer("state", "message", error, "点赞成功");
			}
		});
		// 推荐书评: list (m_recommend_id, m_page, m_count), add, like / reply by m_comment_id; "result" and "message"
		server.route(ApiUrls.RECOMMEND_COMMENTS, reviewsOf(s, "m_recommend_id", "r"));
		server.route(ApiUrls.ADD_RECOMMEND_COMMENT, publishOf(s, "m_recommend_id", "r", s.recommends, "推荐不存在"));
		server.route(ApiUrls.LIKE_COMMENT, likeOf(s, "m_comment_id", "r"));
		server.route(ApiUrls.REPLY_COMMENT, replyOf(s, "m_comment_id", "r"));
		// 按ISBN查书 (m_isbn, m_token): the book at the top level; 发起推荐 (m_isbn, m_content)
		server.route(ApiUrls.BOOK_BY_ISBN, new LinAccountApi.Signed(s) {
			public Object handle(BackendServer.Req r, Store.Row u) {
				Store.Row b = s.bookByIsbn(r.p("m_isbn").trim());
				if (b == null) {
					return status(false, "未找到该图书~");
				}
				JSONObject o = status(true, "操作成功");
				for (String k : new String[] {"m_name", "m_pic", "m_author", "m_press", "m_isbn"}) {
					put(o, k, b.s(k));
				}
				return o;
			}
		});
		server.route(ApiUrls.PUSH_RECOMMEND, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = user(s, r), b = s.bookByIsbn(r.p("m_isbn").trim());
				String reason = r.p("m_content").trim();
				String error = u == null ? LinAccountApi.NO_TOKEN : b == null ? "未找到该图书~" : reason.length() == 0 ? "推荐理由不能为空~"
						: s.recommends.find("user", u.s("id"), "book", b.s("id")) != null ? "您已推荐过该书~" : null;
				if (error == null) {
					s.recommends.add("user", u.s("id"), "book", b.s("id"), "m_reason", reason, "m_datetime", Store.now());
				}
				return answer("state", "message", error, "推荐成功");
			}
		});

		// 书友世界 / 搜索书友 (page, count [, m_nickname]): m_nickname, pic, m_account
		server.route(ApiUrls.BOOK_FRIEND_WORLD, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				return data(friends(s, r, ""));
			}
		});
		server.route(ApiUrls.SEARCH_FRIENDS, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				String name = r.p("m_nickname").trim();
				return data(name.length() == 0 ? new JSONArray() : friends(s, r, name));
			}
		});

		// 新书上架 (m_page, m_count): the books of the newest listings on sale, under "new_grounding"
		server.route(ApiUrls.NEW_BOOKS, new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				List<Store.Row> rows = new ArrayList<Store.Row>();
				for (Store.Row p : s.publics.latest("m_status", "1")) {
					Store.Row b = s.book(p.s("book"));
					if (b != null && p.i("m_num") > 0 && !rows.contains(b)) {
						rows.add(b);
					}
				}
				JSONObject o = status(true, "操作成功");
				put(o, "new_grounding", BackendServer.list(page(r, rows), "m_id=id", "m_name", "m_pic"));
				return o;
			}
		});
	}

	/** Copies of a catalogue book on sale (the activity version's listings), but for the viewer's own. */
	static int stock(Store s, Store.Row b, Store.Row viewer) {
		int n = 0;
		for (Store.Row p : s.publics.where("book", b.s("id"), "m_status", "1")) {
			n += viewer != null && p.is("user", viewer.s("id")) ? 0 : Math.max(0, p.i("m_num"));
		}
		return n;
	}

	/** Paid, not cancelled swap orders (both versions' exchanges). */
	static boolean exchanged(Store.Row o) {
		return o != null && o.is("m_kind", "swap") && !Arrays.asList("nopay", "cancel", "cancelwait").contains(o.s("m_state"));
	}

	/** The users who exchanged the book, latest first, each once. */
	static List<Store.Row> persons(Store s, Store.Row b) {
		List<Store.Row> out = new ArrayList<Store.Row>();
		for (Store.Row it : s.items.latest("book", b.s("id"))) {
			Store.Row o = s.orders.find("id", it.s("order"));
			Store.Row u = exchanged(o) ? s.userById(o.s("user")) : null;
			if (u != null && !out.contains(u)) {
				out.add(u);
			}
		}
		return out;
	}

	private static double sortKey(Store s, Store.Row b, String field) {
		if ("m_sales".equals(field)) {
			int n = 0;
			for (Store.Row it : s.items.where("book", b.s("id"))) {
				n += exchanged(s.orders.find("id", it.s("order"))) ? it.i("m_count") : 0;
			}
			return n;
		}
		return "m_price".equals(field) ? b.d("m_intege") : b.i("id");
	}

	/** {okKey: "true"/"false", msgKey: the error, or done when error is null} */
	private static JSONObject answer(String okKey, String msgKey, String error, String done) {
		JSONObject o = new JSONObject();
		put(o, okKey, error == null ? "true" : "false");
		put(o, msgKey, error == null ? done : error);
		return o;
	}

	// ---- a comment area: book reviews ("b", subjects books; writes answer "return" and "error") or
	// recommendation comments ("r", subjects recommends; "result" and "message") ----

	/** A page of the comments on the subject whose id is in idKey. */
	private static BackendServer.Handler reviewsOf(final Store s, final String idKey, final String kind) {
		return new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				return data(reviews(s, r, kind + r.p(idKey)));
			}
		};
	}

	/** Publishes m_content on the subject whose id is in idKey (missing: the refusal when there is none). */
	private static BackendServer.Handler publishOf(final Store s, final String idKey, final String kind, final Store.Table subjects,
			final String missing) {
		return new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				Store.Row u = user(s, r);
				String error = u == null ? LinAccountApi.NO_TOKEN : subjects.find("id", r.p(idKey)) == null ? missing
						: comment(s, u, kind + r.p(idKey), "", r.p("m_content"));
				return answer(kind, error, "评论成功");
			}
		};
	}

	/** Likes the comment whose id is in idKey. */
	private static BackendServer.Handler likeOf(final Store s, final String idKey, final String kind) {
		return new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				return answer(kind, like(s, user(s, r), r.p(idKey), kind), "点赞成功");
			}
		};
	}

	/** Replies m_content to the comment whose id is in idKey. */
	private static BackendServer.Handler replyOf(final Store s, final String idKey, final String kind) {
		return new BackendServer.Handler() {
			public Object handle(BackendServer.Req r) {
				return answer(kind, reply(s, user(s, r), r.p(idKey), kind, r.p("m_content")), "回复成功");
			}
		};
	}

	private static JSONObject answer(String kind, String error, String done) {
		return "b".equals(kind) ? answer("return", "error", error, done) : answer("result", "message", error, done);
	}

	/** Adds a comment (parent "") or reply on subject; the error, or null. */
	private static String comment(Store s, Store.Row u, String subject, String parent, String content) {
		if (content.trim().length() == 0) {
			return "评论不能为空~";
		}
		s.reviews.add("subject", subject, "parent", parent, "user", u.s("id"), "m_content", content.trim(), "m_datetime", Store.now());
		return null;
	}

	/** Replies to a comment (or, through its comment, to a reply) of a book ("b") or recommendation ("r"). */
	private static String reply(Store s, Store.Row u, String commentId, String kind, String content) {
		Store.Row c = s.reviews.find("id", commentId);
		Store.Row top = c == null || c.s("parent").length() == 0 ? c : s.reviews.find("id", c.s("parent"));
		if (u == null || top == null || !top.s("subject").startsWith(kind)) {
			return u == null ? LinAccountApi.NO_TOKEN : "评论不存在";
		}
		return comment(s, u, top.s("subject"), top.s("id"), content);
	}

	private static String like(Store s, Store.Row u, String commentId, String kind) {
		Store.Row c = s.reviews.find("id", commentId, "parent", "");
		if (u == null || c == null || !c.s("subject").startsWith(kind)) {
			return u == null ? LinAccountApi.NO_TOKEN : "评论不存在";
		}
		if (s.praises.find("review", c.s("id"), "user", u.s("id")) != null) {
			return "您已赞过~";
		}
		s.praises.add("review", c.s("id"), "user", u.s("id"));
		return null;
	}

	/** A page of the comments on subject, newest first, each with its replies under m_reply. */
	private static JSONArray reviews(Store s, BackendServer.Req r, String subject) {
		JSONArray a = new JSONArray();
		for (Store.Row c : page(r, s.reviews.latest("subject", subject, "parent", ""))) {
			JSONObject j = review(s, c);
			put(j, "m_praise", String.valueOf(s.praises.where("review", c.s("id")).size()));
			JSONArray replies = new JSONArray();
			for (Store.Row rp : s.reviews.where("parent", c.s("id"))) {
				replies.put(review(s, rp));
			}
			put(j, "m_reply", replies);
			a.put(j);
		}
		return a;
	}

	private static JSONObject review(Store s, Store.Row c) {
		Store.Row u = s.userById(c.s("user"));
		JSONObject j = c.json("m_id=id", "m_content", "m_datetime");
		put(j, "m_nickname", u == null ? "" : u.s("m_nickname"));
		put(j, "m_pic", u == null ? "" : u.s("m_pic"));
		return j;
	}

	private static int praiseCount(Store s, Store.Row rec) {
		return s.praises.where("recommend", rec.s("id")).size();
	}

	private static JSONArray recommends(Store s, List<Store.Row> rows) {
		JSONArray a = new JSONArray();
		for (Store.Row rec : rows) {
			Store.Row b = s.book(rec.s("book")), u = s.userById(rec.s("user"));
			if (b != null && u != null) {
				JSONObject j = b.json("m_pic", "m_name", "m_author");
				put(j, "m_id", rec.s("id"));
				put(j, "m_nickname", u.s("m_nickname"));
				put(j, "m_reason", rec.s("m_reason"));
				put(j, "m_praise", String.valueOf(praiseCount(s, rec)));
				put(j, "m_datetime", rec.s("m_datetime"));
				a.put(j);
			}
		}
		return a;
	}

	/** A page ("page" from 1, "count") of the users whose nickname contains name. */
	private static JSONArray friends(Store s, BackendServer.Req r, String name) {
		List<Store.Row> rows = new ArrayList<Store.Row>();
		for (Store.Row u : s.users.rows) {
			if (u.s("m_nickname").contains(name)) {
				rows.add(u);
			}
		}
		int count = Math.max(1, r.num("count", 12)), from = (Math.max(1, r.num("page", 1)) - 1) * count;
		return BackendServer.list(rows.subList(Math.min(from, rows.size()), Math.min(from + count, rows.size())),
				"m_nickname", "pic=m_pic", "m_account");
	}
}
