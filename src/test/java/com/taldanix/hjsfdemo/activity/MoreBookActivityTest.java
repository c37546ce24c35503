/*
 * Drives the more-books screen under Robolectric against the in-process backend of
 * BackendTestCase. The first test enters the screen from the home screen with a device position
 * set through system properties. It then checks text search, the sort and class popups, the area
 * grid, a row tap and a city change made in the city selector. The second test seeds twenty extra
 * listings and checks that a pull-up loads the rest. Popup rows are tapped through pick and list
 * contents are read back through names, while clearLocation removes the position properties after
 * each test.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.cityselector.CitySelecterActivity;

import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The book list searched by text, filtered by class and area, sorted, and loaded further. */
public class MoreBookActivityTest extends BackendTestCase {

	/**
	 * Runs after every test, pass or fail, so a position set by one test is never seen by the
	 * next.
	 */
	@After
	public void clearLocation() {
		System.clearProperty("location.lat");
		System.clearProperty("location.lng");
	}

	@Test
	public void searchFilterAndSortTheBookList() {
		// the device stands where 书友小林's books are
		System.setProperty("location.lat", "23.13997");
		// Both properties are set before MainActivity is built, so the screen sees them from
		// startup; the city extra asserted below is expected to follow from this position.
		System.setProperty("location.lng", "113.34346");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		click(main, R.id.fra1_rl_more_book);
		Intent start = shadowOf(main).getNextStartedActivity();
		assertEquals("广州市", start.getStringExtra("city"));
		// Robolectric records the started intent but does not launch it, so the test replays it to
		// build the next screen itself.
		MoreBookActivity more = Robolectric.buildActivity(MoreBookActivity.class, start).setup().get();
		idle();
		ListView list = (ListView) more.findViewById(R.id.lv_my_more_book);
		assertEquals(Arrays.asList("时间简史", "百年孤独", "三体", "红楼梦"), names(list));
		// The trailing space is part of the row's price text, so it must stay in the expected
		// value.
		assertEquals("¥18.00元 ", listRowText(list, 0, R.id.book_list_tv_price_end));

		EditText search = (EditText) more.findViewById(R.id.bar_middle_tv);
		search.setText("刘慈欣");
		idle();
		assertEquals(Arrays.asList("三体"), names(list));
		// Clearing the search brings back all four books, which the sort steps below rely on.
		search.setText("");
		idle();

		click(more, R.id.tv_sequence);
		pick(R.id.popupwindow_lv_text, "低价格优先");
		// Cheapest first; a later sort pick replaces this order instead of combining with it.
		assertEquals(Arrays.asList("三体", "百年孤独", "红楼梦", "时间简史"), names(list));
		click(more, R.id.tv_sequence);
		pick(R.id.popupwindow_lv_text, "近距离优先");
		assertEquals(Arrays.asList("三体", "红楼梦", "时间简史", "百年孤独"), names(list));
		// The nearest row reads 0m because the position set above is where that seller's books
		// stand.
		assertEquals("0m", listRowText(list, 0, R.id.book_list_iv_book_distance));

		click(more, R.id.tv_bookclass);
		pick(R.id.popupwindow_lv_text, "小说");
		assertEquals("小说", text(more, R.id.tv_bookclass));
		assertEquals(Arrays.asList("三体", "百年孤独"), names(list));
		click(more, R.id.tv_bookclass);
		// Resetting the class to all keeps the area filter below working on all four books.
		pick(R.id.popupwindow_lv_text, "全部分类");

		click(more, R.id.tv_position);
		pick(R.id.gv_city_area, "天河区");
		assertEquals("天河区", text(more, R.id.tv_position));
		// The area filter keeps only the two 天河区 books, still in the distance order picked
		// earlier.
		assertEquals(Arrays.asList("三体", "红楼梦"), names(list));

		// Position 1 is the second row, 红楼梦; no row view is passed, so this relies on the click
		// listener reading only the position and id.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(more).getNextStartedActivity();
		assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen is keyed by the book's store id, and it also carries the area filter
		// in force.
		assertEquals(Store.get().books.find("m_name", "红楼梦").s("id"), detail.getStringExtra("m_id"));
		assertEquals("天河区", detail.getStringExtra("m_area"));

		// another city, picked in the city selector: nothing there, the list empties and says so
		click(more, R.id.tv_position);
		// The popup's content view is kept because the same view is read again after the
		// selector's result comes back.
		View position = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		position.findViewById(R.id.tv_select_city).performClick();
		Intent pick = shadowOf(more).getNextStartedActivity();
		CitySelecterActivity selector = Robolectric.buildActivity(CitySelecterActivity.class, pick).setup().get();
		ListView regions = (ListView) selector.findViewById(R.id.city_selecter_lv_data);
		// The regions list is walked twice, province and then city; regionRow looks each one up by
		// its item, so the test does not depend on list order.
		regions.performItemClick(null, regionRow(regions, "广东"), 0);
		regions.performItemClick(null, regionRow(regions, "深圳"), 0);
		// Results are not delivered between separately built activities, so the selector's code
		// and data are handed back by hand under the original request intent.
		shadowOf(more).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		idle();
		// The area grid must be refilled for the new city before the whole city is confirmed.
		assertTrue(((AbsListView) position.findViewById(R.id.gv_city_area)).getAdapter().getCount() > 0);
		position.findViewById(R.id.tv_position_city).performClick();
		idle();
		assertEquals("深圳", text(more, R.id.tv_position));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("暂未发现书籍", lastToast());
	}

	/**
	 * With 20 added listings plus the four sample books, 24 exist in the city, while the first
	 * page shows only 20.
	 */
	@Test
	public void loadMoreAsksForTwentyMoreRows() {
		for (int i = 0; i < 20; i++) {
			Store.addListing("13800000002", "9787536692930", "9.00", "10", "1,0,0,0");
		}
		MoreBookActivity more = Robolectric.buildActivity(MoreBookActivity.class,
				new Intent().putExtra("city", "广州市")).setup().get();
		idle();
		ListView list = (ListView) more.findViewById(R.id.lv_my_more_book);
		assertEquals(20, list.getAdapter().getCount());
		// Selecting the last row puts the list at its bottom, which the pull layout needs before
		// it treats a drag as a pull-up; the short idle lets that settle.
		list.setSelection(19);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View pull = more.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		// A down at y 400 and an up at y 10, 50 ms later, is an upward drag of 390 pixels.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		idle();
		// The other four rows are appended after the first twenty, giving 24.
		assertEquals(24, list.getAdapter().getCount());
	}

	/**
	 * Collects the name text of every row in adapter order; an empty list gives an empty result,
	 * as used at the end of the first test.
	 */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(listRowText(list, i, R.id.book_list_iv_book_name));
		}
		return out;
	}

	/**
	 * Matches the label with equals against each adapter item, so the items must be strings; the
	 * first match wins and no match fails the test.
	 */
	private static int regionRow(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				return i;
			}
		}
		throw new AssertionError("no " + name);
	}

	/** Taps the row with that text in the popup last shown. */
	private static void pick(int listId, String label) {
		// Uses the application's most recent popup, so each call must come straight after the
		// click that opened it; items are compared by their string form, and idle afterwards lets
		// the list reload before the caller asserts.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AbsListView rows = (AbsListView) popup.getContentView().findViewById(listId);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (label.equals(String.valueOf(rows.getAdapter().getItem(i)))) {
				rows.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no " + label);
	}
}
