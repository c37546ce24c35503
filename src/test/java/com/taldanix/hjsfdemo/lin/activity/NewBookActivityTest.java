/*
 * Opens new arrivals from the home screen. It checks that only listings still in stock appear,
 * newest first, and that tapping a cell opens that book's detail.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;

/** New arrivals (NewBookActivity): the books of the newest listings on sale, a tap opens the book. */
public class NewBookActivityTest extends LinBookTestCase {

	@Test
	public void listsBooksOnSaleNewestFirstAndOpensOne() {
		// Book 4's listing is set to zero copies, which drops it from the grid and leaves three
		// books.
		Store.get().publics.find("book", "4").set("m_num", "0");
		MainActivity main = main(null);
		click(main, R.id.home_new_books);
		NewBookActivity books = follow(main, NewBookActivity.class);
		AdapterView<?> grid = list(books, R.id.new_book_grid);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("百年孤独", listRowText(grid, 0, R.id.new_book_item_name));
		assertEquals("红楼梦", listRowText(grid, 2, R.id.new_book_item_name));
		// Cell 0 is 百年孤独, whose book id is "2".
		grid.performItemClick(null, 0, 0);
		assertEquals("2", nextStarted(books, BookDetailActivity.class).getStringExtra("m_id"));
	}
}
