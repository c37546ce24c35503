/*
 * Tests the 我的 tab of MainActivity and the profile editor. The first test checks that a signed-out
 * tap on the message icon shows a login toast and starts the login screen. It then seeds a fan, a
 * love title and a stored message count, signs in and checks each figure the centre shows. The
 * second test opens the editor directly and walks its save checks in order: an empty nickname,
 * then a missing birthday, then a save that finishes the screen with a result.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** My centre (Fragment4) and edit the profile (EditMyDataActivity). */
public class Fragment4Test extends LinTestCase {

	@Test
	public void centreShowsProfileAndAssets() {
		MainActivity out = main("我的");
		click(out, R.id.messageIcon);
		assertEquals("书友尚未登录,请先登录~", lastToast());
		nextStarted(out, RegisterActivity.class);

		Store.Row lin = Store.account("13800000001");
		Store.get().follows.add("user", Store.account("13800000002").s("id"), "m_followers", "13800000001");
		lin.set("m_love_value", "12", "m_love_title", "爱心书友");
		// The badge shows this stored count, so it is written before the centre opens.
		profile().edit().putInt("message_count", 3).commit();
		linSignIn("13800000001", "123456");
		MainActivity main = main("我的");
		assertEquals("书友小林", text(main, R.id.nicknameText));
		assertEquals("爱心书友", text(main, R.id.loveTitleText));
		// 0 follows and 1 fan: the seeded row makes the other user follow this account.
		assertEquals("0", text(main, R.id.followText));
		assertEquals("1", text(main, R.id.fansText));
		assertEquals("100.00", text(main, R.id.balance_text));
		assertEquals("50", text(main, R.id.integral_text));
		assertEquals("12", text(main, R.id.love_point_text));
		assertEquals("0.00", text(main, R.id.deposit_text));
		// Signing in also stores the balance in the profile preferences.
		assertEquals("100.00", profile().getString("m_money", ""));
		assertEquals("3", text(main, R.id.badge_text));
		click(main, R.id.balance_layout);
		nextStarted(main, BalanceActivity.class);
		click(main, R.id.edit_data_layout);
		nextStarted(main, EditMyDataActivity.class);
	}

	@Test
	public void editsProfileAndSaves() throws Exception {
		linSignIn("13800000001", "123456");
		// Opened directly rather than from the centre; idle lets its profile load before the
		// fields are read.
		EditMyDataActivity edit = Robolectric.buildActivity(EditMyDataActivity.class).setup().get();
		idle();
		assertEquals("书友小林", text(edit, R.id.nicktext));
		assertEquals("女", text(edit, R.id.txt_choose_sex));
		assertEquals("广州市天河区", text(edit, R.id.txt_choose_address2));

		click(edit, R.id.nickname_rel);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_edit)).setText("");
		// The dialog accepts an empty nickname; the emptiness is only caught on save.
		ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_confirm).performClick();
		click(edit, R.id.public_tv_bobo);
		assertEquals("内容不能为空,请完善~", lastToast());
		click(edit, R.id.nickname_rel);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_edit)).setText("林书友");
		ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_confirm).performClick();
		click(edit, R.id.public_tv_bobo);
		// With a nickname set, the next missing field reported is the birthday.
		assertEquals("请选择出生年月日", lastToast());

		click(edit, R.id.rel_choose_birthday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 2 is March, shown as 1990-3-5 without zero padding.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1990-3-5", text(edit, R.id.txt_choose_birthday));
		click(edit, R.id.public_tv_bobo);
		// The save finishes on another thread, so waitFor runs the looper for up to 4 s until the
		// screen is finishing.
		waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", lastToast());
		assertEquals(ResultCodes.EDIT_DATA, shadowOf(edit).getResultCode());
		assertEquals("林书友", Store.account("13800000001").s("m_nickname"));
		assertEquals("1990-3-5", Store.account("13800000001").s("m_birthday"));
		assertTrue(edit.isFinishing());
	}
}
