/*
 * Exercises 书友小林's book house. Books are added by scanning an ISBN in CaptureActivity, whose
 * dialog reports the outcome before its result goes back to the house. Books are removed by
 * switching to edit mode, tapping grid cells and pressing the same button that starts the scan.
 * Each test checks both the grid and the house rows kept in the store for that account.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** My book house: add by scan (CaptureActivity), delete the selected (MyBookHomeActivity2). */
public class MyBookHomeActivity2Test extends LinBookTestCase {

	/** My book house as the 我的 tab opens it (书友小林 keeps 三体 and 红楼梦 there). */
	static MyBookHomeActivity2 bookHouse() {
		// Signs in with the account's phone number, the same number later used to look up the
		// house rows in the store.
		linSignIn("13800000001", "123456");
		MainActivity main = main("我的");
		click(main, R.id.my_book_home_layout);
		return follow(main, MyBookHomeActivity2.class);
	}

	/** Scans isbn from the house: the scan screen decodes it from the camera stand-in. */
	static String scan(MyBookHomeActivity2 home, String isbn) {
		click(home, R.id.btnMBH);
		// The request is read before follow so that returnTo can deliver CaptureActivity's result
		// against it afterwards.
		Intent next = shadowOf(home).peekNextStartedActivityForResult().intent;
		CaptureActivity capture = follow(home, CaptureActivity.class);
		decode(capture, isbn);
		// scan answers the dialog's message, and the capture screen must be finishing once the
		// positive answer is given.
		String message = answerDialog(true);
		assertTrue(capture.isFinishing());
		returnTo(home, next, capture);
		return message;
	}

	@Test
	public void scanScreenWaitsForTheCameraGrant() {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// A scan screen that never got the camera grant must raise no dialog when a null code is
		// decoded.
		decode(capture, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void addsAScannedBookAndDeletesTheSelected() {
		MyBookHomeActivity2 home = bookHouse();
		AdapterView<?> grid = list(home, R.id.bookGrid);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("三体", listRowText(grid, 0, R.id.book_grid_name));

		assertEquals("《时间简史》已加入您的书屋", scan(home, "9787532749919"));
		assertEquals("《时间简史》已加入您的书屋", lastToast());
		assertEquals(3, grid.getAdapter().getCount());
		// The newly added book sorts into cell 0, ahead of the two books already in the house.
		assertEquals("时间简史", listRowText(grid, 0, R.id.book_grid_name));

		assertEquals(R.id.public_head, ((View) home.findViewById(R.id.headerLeftTxtBtn).getParent()).getId());
		assertEquals(View.GONE, home.findViewById(R.id.public_tv_bobo).getVisibility());
		// Tapping the header's left text enters edit mode, which turns btnMBH from scanning into
		// 删除.
		click(home, R.id.headerLeftTxtBtn);
		assertEquals("删除", text(home, R.id.btnMBH));
		// After the scan, cells 1 and 2 hold the two original books, so deleting them leaves only
		// 时间简史 and a single house row.
		tapListRow(grid, 1);
		tapListRow(grid, 2);
		click(home, R.id.btnMBH);
		assertEquals("删除成功", lastToast());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("时间简史", listRowText(grid, 0, R.id.book_grid_name));
		assertEquals(1, Store.get().house.where("user", Store.account("13800000001").s("id")).size());
	}

	@Test
	public void scanRefusesUnknownOrKeptBooksAndAnEmptyHouseShowsItsImage() {
		MyBookHomeActivity2 home = bookHouse();
		// The first ISBN matches no book and the second is already in the house, so neither scan
		// changes the grid's count of 2.
		assertEquals("未找到该图书~", scan(home, "9780000000000"));
		assertEquals("该书已在您的书屋中~", scan(home, "9787020002207"));
		AdapterView<?> grid = list(home, R.id.bookGrid);
		assertEquals(2, grid.getAdapter().getCount());

		click(home, R.id.headerLeftTxtBtn);
		// Deleting with nothing selected only shows a toast and removes nothing.
		click(home, R.id.btnMBH);
		assertEquals("请选择书屋中的书籍~", lastToast());
		tapListRow(grid, 0);
		tapListRow(grid, 1);
		// Deleting every book empties the house: the empty image appears, the header returns to
		// 编辑, and the store keeps no house row for the account.
		click(home, R.id.btnMBH);
		assertEquals(View.VISIBLE, home.findViewById(R.id.emptyImageMBH).getVisibility());
		assertEquals("编辑", text(home, R.id.headerLeftTxtBtn));
		assertNull(Store.get().house.find("user", Store.account("13800000001").s("id")));
	}
}
