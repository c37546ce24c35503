/*
 * Checks the book screens reached from the new-arrivals grid and by catalogue id.
 * dreamOfRedMansions() adds a listing of 红楼梦 by 书友小周 and opens it. exchanged() files a one-item
 * swap order, in a given state, for a book. The tests cover collecting and uncollecting, adding to
 * the cart with the result code that reports it, the refusals when signed out or out of stock, the
 * count and list of people who exchanged a book with the result returned to the detail screen, and
 * the ISBN info tabs.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

import backend.Store;

import org.junit.Test;

/**
 * A book: detail, collect, add to cart (BookDetailActivity, MyBookDetailActivity), who exchanged
 * this book (ChangeBookPersonActivity), full book info by ISBN (TheBookDetailActivity and its two tabs).
 */
public class BookDetailActivityTest extends LinBookTestCase {

	/** 红楼梦 (catalogue id 1) as the new arrivals open it; 书友小周 offers a copy too. */
	static BookDetailActivity dreamOfRedMansions() {
		// The listing by 13800000002 is what gives the detail two offers, with 书友小周 listed first.
		Store.addListing("13800000002", "9787020002207", "12.00", "18", "1,0,0,0");
		MainActivity main = main(null);
		click(main, R.id.home_new_books);
		NewBookActivity books = follow(main, NewBookActivity.class);
		list(books, R.id.new_book_grid).performItemClick(null, 0, 0);
		return follow(books, BookDetailActivity.class);
	}

	static void exchanged(String account, String bookId, String state) {
		// Each swap order holds one item row that links it to the book with count 1.
		Store.Row o = Store.get().orders.add("m_kind", "swap", "user", Store.account(account).s("id"), "m_state", state);
		Store.get().items.add("order", o.s("id"), "book", bookId, "m_count", "1");
	}

	@Test
	public void showsABookThenCollectsItAndAddsItToTheCart() {
		linSignIn("13800000001", "123456");
		BookDetailActivity detail = dreamOfRedMansions();
		assertEquals("红楼梦", text(detail, R.id.book_detail_name));
		// The header shows 60 points, the reference price and stock 1, and the offers list has two
		// rows.
		assertEquals("60积分", text(detail, R.id.book_detail_integral));
		assertEquals("参考价:￥59.70", text(detail, R.id.book_detail_price));
		assertEquals("库存:1", text(detail, R.id.book_detail_stock));
		assertEquals("可换此书的书友(2)", text(detail, R.id.click_change_books));
		AdapterView<?> offers = list(detail, R.id.book_detail_change_list);
		assertEquals("书友小周", listRowText(offers, 0, R.id.book_change_nickname));
		assertEquals("20积分", listRowText(offers, 1, R.id.book_change_integral));
		String lin = Store.account("13800000001").s("id");

		// click_look_other_comment collects the book, and a repeat is refused as already
		// collected; book_detail_collect, visible only while collected, cancels it and removes the
		// Store row.
		click(detail, R.id.click_look_other_comment);
		assertEquals("收藏成功", lastToast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.book_detail_collect).getVisibility());
		assertNotNull(Store.get().collects.find("user", lin, "book", "1"));
		click(detail, R.id.click_look_other_comment);
		assertEquals("您已收藏过该书~", lastToast());
		click(detail, R.id.book_detail_collect);
		assertEquals("取消收藏成功", lastToast());
		assertEquals(View.GONE, detail.findViewById(R.id.book_detail_collect).getVisibility());
		assertNull(Store.get().collects.find("user", lin, "book", "1"));

		// A successful add sets result code ADD_CART for the screen that opened the detail; a
		// second add is refused because the book is already in the cart.
		click(detail, R.id.book_detail_change);
		assertEquals("加入换书车成功", lastToast());
		assertEquals(ResultCodes.ADD_CART, shadowOf(detail).getResultCode());
		assertNotNull(Store.get().cart.find("user", lin, "book", "1"));
		click(detail, R.id.book_detail_change);
		assertEquals("该书已在换书车中~", lastToast());
	}

	@Test
	public void collectAndCartNeedLoginAndCopiesOfOthers() {
		BookDetailActivity out = dreamOfRedMansions();
		assertEquals("红楼梦", text(out, R.id.book_detail_name));
		// While signed out, collect and cart are both refused with the login toast, and neither
		// writes a row.
		click(out, R.id.click_look_other_comment);
		assertEquals("书友尚未登录,请先登录~", lastToast());
		click(out, R.id.book_detail_change);
		assertEquals("书友尚未登录,请先登录~", lastToast());
		assertEquals(0, Store.get().collects.rows.size() + Store.get().cart.rows.size());

		linSignIn("13800000001", "123456");
		// Opening book 3 directly by m_id shows stock 0, so adding it is refused and no cart row
		// is written.
		BookDetailActivity none = open(BookDetailActivity.class, new Intent().putExtra("m_id", "3"));
		assertEquals("三体", text(none, R.id.book_detail_name));
		assertEquals("库存:0", text(none, R.id.book_detail_stock));
		click(none, R.id.book_detail_change);
		assertEquals("当前库存为0，不能加入换书车~", lastToast());
		assertEquals(0, Store.get().cart.rows.size());
	}

	@Test
	public void variantDetailShowsTheBookAndCollectsIt() {
		linSignIn("13800000002", "123456");
		// For the same book 3, the variant detail shows stock 3 and one review, and collecting
		// writes the Store row as before.
		MyBookDetailActivity detail = open(MyBookDetailActivity.class, new Intent().putExtra("m_id", "3"));
		assertEquals("三体", text(detail, R.id.name));
		assertEquals("当前库存:3", text(detail, R.id.kucun));
		assertEquals("图书书评(1)", text(detail, R.id.commentcounts));
		click(detail, R.id.shoucang);
		assertEquals("收藏成功", lastToast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.shoucangbut).getVisibility());
		assertNotNull(Store.get().collects.find("user", Store.account("13800000002").s("id"), "book", "3"));
	}

	@Test
	public void listsWhoExchangedTheBook() {
		Store.addAccount("13900000003", "123456", "书友小王");
		// Three swap orders name book 1, but only two people are counted: the finish and nosend
		// orders appear, and the nopay order by 13800000001 does not.
		exchanged("13800000002", "1", "finish");
		exchanged("13900000003", "1", "nosend");
		exchanged("13800000001", "1", "nopay");
		linSignIn("13800000001", "123456");
		BookDetailActivity detail = dreamOfRedMansions();
		assertEquals("换过此书的人(2)", text(detail, R.id.book_detail_changecount));
		click(detail, R.id.click_to_awat_change);
		ChangeBookPersonActivity people = follow(detail, ChangeBookPersonActivity.class);
		AdapterView<?> rows = list(people, R.id.pulllistView);
		// The list runs 书友小王 then 书友小周, and the screen returns its count as cp_count 2 under
		// BOOK_PERSON_COUNT.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("书友小王", listRowText(rows, 0, R.id.fan_item_nickname));
		assertEquals("书友小周", listRowText(rows, 1, R.id.fan_item_nickname));
		assertEquals(ResultCodes.BOOK_PERSON_COUNT, shadowOf(people).getResultCode());
		assertEquals(2, shadowOf(people).getResultIntent().getIntExtra("cp_count", 0));
	}

	@Test
	public void showsTheFullBookInfoByIsbn() {
		BookDetailActivity detail = dreamOfRedMansions();
		click(detail, R.id.click_look_the_book_detail);
		TheBookDetailActivity info = follow(detail, TheBookDetailActivity.class);
		assertEquals("红楼梦，曹雪芹著。", text(info, R.id.book_detail_brief1));
		((RadioGroup) info.findViewById(R.id.activity_thebookdetail_rgroup)).check(R.id.activity_thebookdetail_rb_publishinfo);
		// Checking the publish-info radio button switches tabs; idle() lets the tab fill in before
		// its ISBN, press and binding are read.
		idle();
		assertEquals("9787020002207", text(info, R.id.isbn_text));
		assertEquals("人民文学出版社", text(info, R.id.press_text));
		assertEquals("平装", text(info, R.id.binding_text));
	}
}
