/*
 * Fills a Store with a fixed set of sample rows: settings, two accounts, catalogue books with
 * their classes, listings for sale, shelf entries, recommendations, a review, addresses, wallet
 * records, activities, banners, banks, express companies and labels. Store runs fill when it is
 * built and again on each reset. Store also calls book and listing directly when it adds catalogue
 * books and listings. Each listing reads the id, m_live and coordinates of its user row and the id
 * and m_pic of its book row.
 */
package backend;

/**
 * Part of the backend stand-in: the small set of plain sample data the Store starts with, so the
 * home feed and lists are not empty. Sample accounts: 13800000001 and 13800000002, password 123456.
 */
final class Seed {
	private Seed() {
	}

	static void fill(Store s) {
		set(s, "version", "1.0");          // latest app version (UPDATEVERIONPATH)
		set(s, "collect_money", "0");      // platform fee per book sold, yuan
		set(s, "postage", "5");            // postage per order sent by mail, whole yuan
		set(s, "withdraw_min", "10");      // smallest withdrawal, yuan
		set(s, "sign_points", "1");        // points per daily sign-in

		Store.Row lin = s.newUser("13800000001", "13800000001", Store.md5("123456")).set("m_nickname", "书友小林",
				"m_sex", "女", "m_hometown", "广州市", "m_live", "广州市天河区", "m_money", "100.00", "m_integ", "50",
				"m_atitude", "23.13997", "m_longitude", "113.34346", "m_city", "广州市");
		Store.Row zhou = s.newUser("13800000002", "13800000002", Store.md5("123456")).set("m_nickname", "书友小周",
				"m_money", "200.00", "m_integ", "80", "m_atitude", "23.12", "m_longitude", "113.32", "m_city", "广州市");

		for (String c : new String[] {"全部分类", "文学", "小说", "科普", "教育"}) {
			s.classes.add("name", c);
		}
		Store.Row b1 = book(s, "9787020002207", "红楼梦", "文学", "曹雪芹", "人民文学出版社", "59.70");
		Store.Row b2 = book(s, "9787544253994", "百年孤独", "小说", "加西亚·马尔克斯", "南海出版公司", "39.50");
		Store.Row b3 = book(s, "9787536692930", "三体", "小说", "刘慈欣", "重庆出版社", "23.00");
		Store.Row b4 = book(s, "9787532749919", "时间简史", "科普", "史蒂芬·霍金", "湖南科学技术出版社", "45.00");
		book(s, "9787107264412", "小学语文", "教育", "课程教材研究所", "人民教育出版社", "12.00");

		listing(s, lin, b1, "15.00", "20", "1,1,0,0", "4");
		listing(s, lin, b3, "8.00", "10", "0,2,1,0", "5");
		listing(s, zhou, b2, "12.00", "15", "1,0,0,0", "5");
		listing(s, zhou, b4, "18.00", "20", "0,1,0,0", "4");
		s.house.add("user", lin.s("id"), "book", b1.s("id"), "created", Store.now());
		s.house.add("user", lin.s("id"), "book", b3.s("id"), "created", Store.now());
		s.house.add("user", zhou.s("id"), "book", b2.s("id"), "created", Store.now());
		// lin 收书推荐 and a book review
		s.recommends.add("user", zhou.s("id"), "book", b2.s("id"), "m_reason", "魔幻现实主义的经典。", "m_datetime", Store.now());
		s.recommends.add("user", lin.s("id"), "book", b3.s("id"), "m_reason", "想象力惊人的科幻。", "m_datetime", Store.now());
		s.reviews.add("subject", "b" + b3.s("id"), "parent", "", "user", zhou.s("id"), "m_content", "看完久久不能平静。", "m_datetime", Store.now());

		s.addresses.add("user", lin.s("id"), "m_name", "林小姐", "m_phone", "13800000001", "m_city", "广东省 广州市 天河区",
				"m_address", "天河路100号", "m_default", "1");
		// lin 体验店 / 合作网点: addresses of user "shop" (LinOrderApi)
		s.addresses.add("user", "shop", "m_shop_name", "天河体验店", "m_name", "王店长", "m_phone", "02000000002",
				"m_city", "广东省 广州市 天河区", "m_address", "体育西路1号", "m_default", "0");
		s.addresses.add("user", "shop", "m_shop_name", "越秀合作网点", "m_name", "李店长", "m_phone", "02000000003",
				"m_city", "广东省 广州市 越秀区", "m_address", "北京路8号", "m_default", "0");
		// how 林's balance and points came about (wallet records)
		s.trades.add("user", lin.s("id"), "trade_status", "1", "m_way", "充值", "m_sign", "+", "m_sum", "100.00",
				"m_content", "微信充值", "m_datetime", Store.now(), "m_account", "", "m_now_sum", "100.00");
		s.trades.add("user", lin.s("id"), "trade_status", "2", "m_way", "注册", "m_sign", "+", "m_sum", "50",
				"m_content", "注册赠送积分", "m_datetime", Store.now(), "m_account", "", "m_now_sum", "50");

		s.activities.add("m_kind", "1", "m_title", "送书到山区", "m_content", "把闲置的书捐给山区小学的孩子们。",
				"m_first_img", "/Public/activity/1.jpg", "m_first_content", "把闲置的书捐给山区小学的孩子们。",
				"m_contact", "王老师", "m_tel", "02000000000", "m_address", "广州市天河区天河路100号",
				"m_goal_book", "500", "m_get_book", "0", "m_follow", "0", "m_partake", "0", "m_code", "8888",
				"m_addtime", Store.now(), "m_datetime", Store.today(), "m_read", "0");
		s.activities.add("m_kind", "2", "m_title", "换书吧读书会", "m_content", "<p>每月一次，带一本书来交换。</p>",
				"m_first_img", "/Public/activity/2.jpg", "m_first_content", "每月一次，带一本书来交换。",
				"m_addtime", Store.now(), "m_datetime", Store.today(), "m_read", "0");

		s.banners.add("pic", Store.url("/Public/banner/1.jpg"), "link", "");
		s.banners.add("pic", Store.url("/Public/banner/2.jpg"), "link", "");
		s.banners.add("pic", Store.url("/Public/banner/3.jpg"), "link", "");

		for (String b : new String[] {"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行"}) {
			s.banks.add("m_name", b, "m_pic", Store.url("/Public/bank/" + (s.banks.rows.size() + 1) + ".png"));
		}
		for (String e : new String[] {"顺丰快递", "圆通快递", "中通快递", "申通快递", "韵达快递", "EMS"}) {
			s.express.add("m_name", e);
		}
		for (String l : new String[] {"文学", "历史", "科幻", "推理", "哲学", "艺术", "旅行", "童书"}) {
			s.labels.add("m_type", "book_describe", "m_name", l);
		}
	}

	private static void set(Store s, String name, String value) {
		s.settings.add("name", name, "value", value);
	}

	static Store.Row book(Store s, String isbn, String name, String cls, String author, String press, String price) {
		double p = Double.parseDouble(price);
		return s.books.add("m_isbn", isbn, "m_name", name, "m_one", cls, "m_author", author, "m_press", press,
				"m_price", price, "m_pic", Store.url("/Public/book/" + isbn + ".jpg"), "m_subtitle", "",
				"m_translator", "", "m_print_date", "2010-01", "m_page", "300", "m_binding", "平装",
				"m_brief", name + "，" + author + "著。", "m_price_end", Store.money(p * 0.3),
				"m_intege", String.valueOf((int) Math.round(p)));
	}

	/** A listing for sale; m_new_num holds the copies per condition (全新,九成新,八成新,七成新). */
	static Store.Row listing(Store s, Store.Row user, Store.Row book, String price, String intege, String newNum, String perfect) {
		int n = 0;
		for (String c : newNum.split(",")) {
			n += Integer.parseInt(c.trim());
		}
		return s.publics.add("user", user.s("id"), "book", book.s("id"), "m_price_end", price, "m_intege", intege,
				"m_new", BookApi.CONDITIONS, "m_new_num", newNum, "m_num", String.valueOf(n), "m_issued", String.valueOf(n),
				"m_perfect", perfect, "m_describe", "书况良好", "m_address", user.s("m_live").replace("未填写", "广州市"),
				"m_atitude", user.s("m_atitude"), "m_longitude", user.s("m_longitude"),
				"m_pic", book.s("m_pic"), "m_pic1", "", "m_pic2", "", "m_status", "1", "m_datetime", Store.now());
	}
}
