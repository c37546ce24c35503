/*
 * Tests the dashboard on the "me" tab and the daily sign-in. The helper me signs in and opens
 * MainActivity from the intent the login screen started, checking that it asks for the "我的" tab;
 * other test classes reuse it. One test adds a follower row and checks the profile figures. It
 * then signs in once for one point and is refused on a second try the same day. The other test
 * sets yesterday as the last sign-in, with six days in a row, so the seventh day doubles the
 * points.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The "me" tab's profile dashboard and the daily sign-in. */
public class Fragment5Test extends CommunityTestCase {

	/** Logs in as the user would; the login screen opens the "me" tab. */
	static MainActivity me(String phone) {
		// The password 123456 is used for every account signed in through this helper.
		Intent next = shadowOf(signIn(phone, "123456")).getNextStartedActivity();
		assertEquals("我的", next.getStringExtra("首页"));
		return open(MainActivity.class, next);
	}

	private static String dialogText(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void dashboardShowsTheProfileAndSignInAddsAPoint() {
		// A follow row linking the two accounts, which shows as one fan for 13800000001.
		Store.get().follows.add("user", id(Store.account("13800000002")), "m_followers", "13800000001");
		MainActivity main = me("13800000001");
		assertEquals("书友小林", text(main, R.id.tv_fra5_user_name));
		assertEquals("历史发布了2本书", text(main, R.id.tv_fra5_user_title));
		assertEquals("0", text(main, R.id.tv_fra5_follow));
		assertEquals("1", text(main, R.id.tv_fra5_fan));
		assertEquals("100.00", text(main, R.id.fra5_tv_balance));
		assertEquals("50", text(main, R.id.fra5_tv_integral));
		assertEquals("2", text(main, R.id.fra_tv_my_publish));

		click(main, R.id.sign);
		Dialog sign = ShadowDialog.getLatestDialog();
		// The first sign-in gives a single point, and 50 becomes 51.
		assertEquals("积分x1", dialogText(sign, R.id.tv_sign_integral));
		assertEquals("再连续签到6天积分翻倍哦！", dialogText(sign, R.id.tv_sign_day));
		sign.findViewById(R.id.sign_know).performClick();
		assertFalse(sign.isShowing());
		// The screen shows the new total once the dialog is dismissed.
		assertEquals("51", text(main, R.id.fra5_tv_integral));
		assertEquals("51", Store.account("13800000001").s("m_integ"));

		// once a day: the second tap is refused and nothing is added
		click(main, R.id.sign);
		assertEquals("今天已经签到过了", lastToast());
		// The latest dialog is still the first one, so the refusal opens no new dialog.
		assertEquals(sign, ShadowDialog.getLatestDialog());
		assertEquals("51", Store.account("13800000001").s("m_integ"));
	}

	@Test
	public void seventhDayInARowDoublesThePoints() {
		// Yesterday's date, 86400000 ms earlier, in the same yyyy-MM-dd form that sign_last holds.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 86400000L));
		Store.account("13800000002").set("sign_last", yesterday, "sign_days", "6");
		MainActivity main = me("13800000002");
		click(main, R.id.sign);
		Dialog sign = ShadowDialog.getLatestDialog();
		assertEquals("积分x2", dialogText(sign, R.id.tv_sign_integral));
		// The store already holds the doubled total while the dialog is still open.
		assertEquals("82", Store.account("13800000002").s("m_integ"));
		sign.findViewById(R.id.sign_know).performClick();
		assertEquals("82", text(main, R.id.fra5_tv_integral));
	}
}
