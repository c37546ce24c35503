/*
 * Checks the browsing history screen. Books opened on the detail screen are recorded and listed
 * newest first with repeats merged, and a tap opens a book's detail. Records are removed first by
 * selection and then all at once.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The books I viewed, newest first; clear the ticked ones, then all. */
public class BrowseRecordActivityTest extends BackendTestCase {

	@Test
	public void viewedBooksListedThenClearedBySelectionAndAll() {
		signIn("13800000002", "123456");
		view("红楼梦");
		view("三体");
		view("红楼梦");
		BrowseRecordActivity record = Robolectric.buildActivity(BrowseRecordActivity.class).setup().get();
		idle();
		ListView list = (ListView) record.findViewById(R.id.lv_browse_record);
		// Three views of two books give two rows, and 红楼梦 leads because it was viewed last.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("红楼梦", listRowText(list, 0, R.id.tv_book_name));
		assertEquals("三体", listRowText(list, 1, R.id.tv_book_name));
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(record).getNextStartedActivity();
		assertEquals(BookDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(Store.get().books.find("m_name", "三体").s("id"), open.getStringExtra("m_id"));

		click(record, R.id.public_tv_edit);
		ListView select = (ListView) record.findViewById(R.id.lv_select_record);
		assertTrue(select.isShown());
		select.getAdapter().getView(0, null, select).findViewById(R.id.ll_select_record).performClick();
		click(record, R.id.public_tv_bobo);
		assertEquals("删除成功", lastToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("三体", listRowText(list, 0, R.id.tv_book_name));

		// With nothing ticked, the same button clears the remaining record, leaving the empty view
		// and an empty browse table.
		click(record, R.id.public_tv_bobo);
		assertEquals("暂无浏览记录!", lastToast());
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(record.findViewById(R.id.ll_no_browse).isShown());
		assertTrue(Store.get().browse.rows.isEmpty());
	}

	/**
	 * Opening the detail screen is what records a view; idle lets its backend calls finish.
	 */
	private static void view(String name) {
		Robolectric.buildActivity(BookDetailActivity.class,
				new Intent().putExtra("m_id", Store.get().books.find("m_name", name).s("id"))).setup();
		idle();
	}
}
