/*
 * Checks the category screen for a city. The left list names the categories and the grid shows
 * books on sale; tapping a category filters the grid, and tapping a book opens its detail by id.
 * The second test puts a category with an empty name at the top of the list and checks that the
 * first row is still marked as chosen.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Books browsed by category. */
public class ClassificationActivityTest extends BackendTestCase {

	@Test
	public void categoryShowsItsBooks() {
		ClassificationActivity classes = Robolectric.buildActivity(ClassificationActivity.class,
				new Intent().putExtra("city", "广州市")).setup().get();
		idle();
		ListView names = (ListView) classes.findViewById(R.id.book1_class_lv);
		AbsListView grid = (AbsListView) classes.findViewById(R.id.book2_data_gv);
		assertEquals(5, names.getAdapter().getCount());
		// Before any choice, the grid shows all four sample listings; category 2 then narrows it
		// to two.
		assertEquals(4, grid.getAdapter().getCount());
		names.performItemClick(null, 2, 2);
		idle();
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("百年孤独", listRowText(grid, 0, R.id.item_book_friend_tv_name));
		assertEquals("三体", listRowText(grid, 1, R.id.item_book_friend_tv_name));
		grid.performItemClick(null, 1, 1);
		Intent detail = shadowOf(classes).getNextStartedActivity();
		assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(Store.get().books.find("m_name", "三体").s("id"), detail.getStringExtra("m_id"));
		// a category with nothing on sale shows an empty grid
		names.performItemClick(null, 4, 4);
		idle();
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void aCategoryWithoutANameAtTheTopStillShowsAsChosen() {
		// The empty-named category is removed and reinserted at index 0 so that it becomes the
		// first row.
		Store.Row unnamed = Store.get().classes.add("name", "");
		Store.get().classes.rows.remove(unnamed);
		Store.get().classes.rows.add(0, unnamed);
		ClassificationActivity classes = open(ClassificationActivity.class, new Intent().putExtra("city", "广州市"));
		ListView names = (ListView) classes.findViewById(R.id.book1_class_lv);
		assertEquals(View.VISIBLE, listRow(names, 0).findViewById(R.id.item_bc_data_v).getVisibility());
		// Only the first row's indicator is visible.
		assertEquals(View.GONE, listRow(names, 1).findViewById(R.id.item_bc_data_v).getVisibility());
	}

}
