/*
 * Exercises keyword search and category browsing, both ending in BookClassifyActivity's list. A
 * search writes its keyword to the history shown when search opens again. An empty keyword is
 * refused, and a keyword with no hits shows the empty view instead of the refreshing list. In a
 * category, pressing the same sort button twice flips the order.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;

import com.taldanix.hjsfdemo.R;

import org.junit.Test;

/** Search books by keyword with history (SearchActivity), browse a category (BookClassifyActivity). */
public class BookClassifyActivityTest extends LinBookTestCase {

	@Test
	public void searchesByKeywordAndKeepsTheHistory() {
		MainActivity main = main(null);
		click(main, R.id.home_search);
		SearchActivity search = follow(main, SearchActivity.class);
		typeText(search, R.id.search_input, "出版社");
		click(search, R.id.search_button);
		BookClassifyActivity result = follow(search, BookClassifyActivity.class);
		AdapterView<?> books = list(result, R.id.list_item);
		// 出版社 matches three books; row 0 shows 红楼梦 with 60 points and no exchanges yet.
		assertEquals(3, books.getAdapter().getCount());
		assertEquals("红楼梦", listRowText(books, 0, R.id.book_name));
		assertEquals("60积分", listRowText(books, 0, R.id.book_integral));
		assertEquals("0已换", listRowText(books, 0, R.id.book_change_quantity));
		tapListRow(books, 0);
		assertEquals("红楼梦", text(follow(result, BookDetailActivity.class), R.id.book_detail_name));

		click(result, R.id.search_box);
		SearchActivity again = follow(result, SearchActivity.class);
		AdapterView<?> history = list(again, R.id.search_record_list);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("出版社", listRowText(history, 0, R.id.search_record_text));
		// The new search screen starts with an empty input, so searching at once is refused.
		click(again, R.id.search_button);
		assertEquals("搜索内容不能为空~", lastToast());
		typeText(again, R.id.search_input, "没有这本书");
		click(again, R.id.search_button);
		BookClassifyActivity none = follow(again, BookClassifyActivity.class);
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty_view).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.refresh_view).getVisibility());
	}

	@Test
	public void browsesAClassSortedByPoints() {
		MainActivity main = main("分类");
		// Position 1 of the category list opens a class holding two books, 三体 and 百年孤独.
		list(main, R.id.category_list).performItemClick(null, 1, 1);
		BookClassifyActivity cls = follow(main, BookClassifyActivity.class);
		AdapterView<?> books = list(cls, R.id.list_item);
		assertEquals(2, books.getAdapter().getCount());
		click(cls, R.id.sort_2);
		assertEquals("三体", listRowText(books, 0, R.id.book_name));
		assertEquals("百年孤独", listRowText(books, 1, R.id.book_name));
		assertEquals("40积分", listRowText(books, 1, R.id.book_integral));
		// A second press of sort_2 reverses the order, putting 百年孤独 first.
		click(cls, R.id.sort_2);
		assertEquals("百年孤独", listRowText(books, 0, R.id.book_name));
	}
}
