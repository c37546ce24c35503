/*
 * Tests the login screen: phone and password sign-in, the validation messages, and QQ and WeChat
 * sign-in. The QQ and WeChat identities come from static fields on Tencent and Platform that each
 * test sets. A successful login starts MainActivity on the "我的" tab, finishes the login screen and
 * saves the token and profile in preferences. A saved login makes a new login screen pass straight
 * through. The @After method restores those static fields so that one test's identity does not
 * reach the next.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taldanix.hjsfdemo.R;

import backend.Store;
import cn.sharesdk.framework.Platform;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Logging in by phone + password (auto-login) and by QQ / WeChat through the sign-in stand-ins. */
public class LogInActivityTest extends AccountTestCase {

	@After
	public void signOutOfStandIns() {
		Tencent.signInOpenId = null;
		Tencent.signInNickname = "QQ用户";
		Platform.signInUserId = null;
		Platform.signInNickname = "微信用户";
		Platform.signInSex = "1";
	}

	@Test
	public void logsInWithPhoneAndPasswordThenLogsInAtOnce() {
		LogInActivity login = signIn("13800000001", "123456");
		assertEquals("登录成功!", lastToast());
		Intent main = nextStarted(login, MainActivity.class);
		assertEquals("我的", main.getStringExtra("首页"));
		assertTrue(login.isFinishing());
		// The token saved locally must be the one the backend issued to this account.
		assertEquals(Store.account("13800000001").s("m_token"), profile().getString("m_token", ""));
		assertEquals("书友小林", profile().getString("m_nickname", ""));
		assertEquals("no", profile().getString("exit", ""));

		// With a saved profile, a second login screen starts MainActivity at once without any
		// input.
		LogInActivity again = Robolectric.buildActivity(LogInActivity.class).setup().get();
		assertEquals("我的", nextStarted(again, MainActivity.class).getStringExtra("首页"));
		assertTrue(again.isFinishing());
	}

	@Test
	public void refusesEmptyFieldsBadPhoneWrongPasswordAndUnknownPhone() {
		LogInActivity login = loginScreen();
		// Each case is phone, password and expected toast; the same screen is reused for all five.
		String[][] cases = {{"13800000001", "", "手机号码、密码不能为空！"}, {"", "123456", "手机号码、密码不能为空！"},
				{"12345", "123456", "请输入正确的手机号码！"}, {"13800000001", "654321", "密码错误"},
				{"13899999999", "123456", "该账号不存在"}};
		for (String[] c : cases) {
			typeText(login, R.id.register_et_phonenmb, c[0]);
			typeText(login, R.id.register_et_psw, c[1]);
			click(login, R.id.register_bt_login);
			assertEquals(c[2], lastToast());
		}
		assertFalse(login.isFinishing());
		// Failed attempts leave the saved token and the stored token empty.
		assertEquals("", profile().getString("m_token", ""));
		assertEquals("", Store.account("13800000001").s("m_token"));
	}

	@Test
	public void logsInWithQqAsItsOwnAccountOnce() {
		Tencent.signInOpenId = "QQ-OPENID-1";
		Tencent.signInNickname = "QQ书友";
		// Signs in twice, clearing the profile each time, to show the second QQ login reuses the
		// account instead of creating another.
		for (int i = 0; i < 2; i++) {
			profile().edit().clear().commit(); // logged out
			LogInActivity login = loginScreen();
			click(login, R.id.login_iv_qq);
			assertEquals("登录成功!", lastToast());
			assertEquals("我的", nextStarted(login, MainActivity.class).getStringExtra("首页"));
		}
		Store.Row qq = Store.get().users.find("m_openid", "QQ-OPENID-1");
		assertEquals("998", qq.s("m_type"));
		assertEquals("QQ书友", qq.s("m_nickname"));
		// Only one user row exists for this open id after both logins.
		assertEquals(1, Store.get().users.where("m_openid", "QQ-OPENID-1").size());
		assertEquals(qq.s("m_token"), profile().getString("m_token", ""));
	}

	@Test
	public void logsInWithWeChatThroughTheSignInStandIn() {
		Platform.signInUserId = "WX-OPENID-1";
		Platform.signInNickname = "微信书友";
		// WeChat sex "2" is stored as 女 on the new account.
		Platform.signInSex = "2";
		LogInActivity login = loginScreen();
		click(login, R.id.login_iv_weixin);
		assertEquals("我的", nextStarted(login, MainActivity.class).getStringExtra("首页"));
		assertTrue(login.isFinishing());
		Store.Row wx = Store.get().users.find("m_openid", "WX-OPENID-1");
		assertEquals("997", wx.s("m_type"));
		assertEquals("微信书友", wx.s("m_nickname"));
		assertEquals("女", wx.s("m_sex"));
		assertEquals(wx.s("m_token"), profile().getString("m_token", ""));
		assertEquals(wx.s("id"), profile().getString("m_id", ""));
	}
}
