package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.scan.CaptureHandler;

import backend.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job L23 my book house: add by scan (CaptureActivity), delete the selected (MyBookHomeActivity2). */
public class MyBookHomeActivity2Test extends LinBookTestCase {

	/** My book house as the 我的 tab opens it (书友小林 keeps 三体 and 红楼梦 there). */
	static MyBookHomeActivity2 bookHouse() {
		linSignIn("13800000001", "123456");
		MainActivity main = main("我的");
		click(main, R.id.my_book_home_layout);
		return open(main, MyBookHomeActivity2.class);
	}

	/** Scans isbn from the house: the camera can't open here, so the decode loop's message is sent as it would be. */
	static String scan(MyBookHomeActivity2 home, String isbn) {
		click(home, R.id.btnMBH);
		Intent next = shadowOf(home).peekNextStartedActivityForResult().intent;
		CaptureActivity capture = open(home, CaptureActivity.class);
		new CaptureHandler(capture, capture.getCameraManager(), 768).obtainMessage(CaptureHandler.DECODE_SUCCEEDED,
				new Result(isbn, null, null, BarcodeFormat.EAN_13)).sendToTarget();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String message = ((TextView) dialog.findViewById(R.id.iphone_dialog_message)).getText().toString();
		dialog.findViewById(R.id.iphone_dialog_positive).performClick();
		assertTrue(capture.isFinishing());
		shadowOf(home).receiveResult(next, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		idle();
		return message;
	}

	static void select(AdapterView<?> grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void addsAScannedBookAndDeletesTheSelected() {
		MyBookHomeActivity2 home = bookHouse();
		AdapterView<?> grid = list(home, R.id.bookGrid);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("三体", rowText(grid, 0, R.id.book_grid_name));

		assertEquals("《时间简史》已加入您的书屋", scan(home, "9787532749919"));
		assertEquals("《时间简史》已加入您的书屋", toast());
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("时间简史", rowText(grid, 0, R.id.book_grid_name));

		click(home, R.id.headerLeftTxtBtn);
		assertEquals("删除", text(home, R.id.btnMBH));
		select(grid, 1);
		select(grid, 2);
		click(home, R.id.btnMBH);
		assertEquals("删除成功", toast());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("时间简史", rowText(grid, 0, R.id.book_grid_name));
		assertEquals(1, Store.get().house.where("user", Store.account("13800000001").s("id")).size());
	}

	@Test
	public void scanRefusesUnknownOrKeptBooksAndAnEmptyHouseShowsItsImage() {
		MyBookHomeActivity2 home = bookHouse();
		assertEquals("未找到该图书~", scan(home, "9780000000000"));
		assertEquals("该书已在您的书屋中~", scan(home, "9787020002207"));
		AdapterView<?> grid = list(home, R.id.bookGrid);
		assertEquals(2, grid.getAdapter().getCount());

		click(home, R.id.headerLeftTxtBtn);
		click(home, R.id.btnMBH);
		assertEquals("请选择书屋中的书籍~", toast());
		select(grid, 0);
		select(grid, 1);
		click(home, R.id.btnMBH);
		assertEquals(View.VISIBLE, home.findViewById(R.id.emptyImageMBH).getVisibility());
		assertEquals("编辑", text(home, R.id.headerLeftTxtBtn));
		assertNull(Store.get().house.find("user", Store.account("13800000001").s("id")));
	}
}
