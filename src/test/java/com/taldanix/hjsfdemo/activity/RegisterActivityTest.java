/*
 * Registers a new phone through the login screen's register link, using the SMS code `Store`
 * recorded. Success logs the user in, starting `MainActivity` on the "我的" tab and saving the
 * account's token in the profile. The refusal test walks the checks in the order the screen makes
 * them: taken phone, wrong code, empty field, mismatched passwords, then a password under six
 * characters.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Register with an SMS code from the login screen, then logged in. */
public class RegisterActivityTest extends AccountTestCase {

	private RegisterActivity open() {
		LogInActivity login = loginScreen();
		click(login, R.id.register_tv_register);
		return Robolectric.buildActivity(RegisterActivity.class, nextStarted(login, RegisterActivity.class)).setup().get();
	}

	/**
	 * Types code, password and confirmation, then submits.
	 */
	private static void fill(RegisterActivity r, String code, String pwd, String again) {
		typeText(r, R.id.register_et_validate, code);
		typeText(r, R.id.register_et_psw, pwd);
		typeText(r, R.id.register_et_rpsw, again);
		click(r, R.id.register_bt_regiser);
	}

	@Test
	public void registersWithSmsCodeThenIsLoggedIn() {
		RegisterActivity r = open();
		typeText(r, R.id.register_et_phonenmb, "13912345678");
		// The second number is stored as the new account's `m_referee`.
		typeText(r, R.id.register_et_re, "13800000001");
		click(r, R.id.register_bt_dynamicpsw);
		assertEquals("验证码已发送", lastToast());
		fill(r, Store.lastSmsCode("13912345678"), "abc123", "abc123");

		assertEquals("登录成功~", lastToast());
		assertEquals("我的", nextStarted(r, MainActivity.class).getStringExtra("首页"));
		assertTrue(r.isFinishing());
		Store.Row u = Store.account("13912345678");
		assertEquals(Store.md5("abc123"), u.s("pwd"));
		assertEquals("13800000001", u.s("m_referee"));
		assertEquals(u.s("m_token"), profile().getString("m_token", ""));
	}

	@Test
	public void refusesWrongCodeTakenPhoneAndUnfitFields() {
		RegisterActivity r = open();
		typeText(r, R.id.register_et_phonenmb, "13800000001");
		click(r, R.id.register_bt_dynamicpsw);
		// A registered phone is refused before any code is sent, so `Store` records none for it.
		assertEquals("该手机号已注册", lastToast());
		assertNull(Store.lastSmsCode("13800000001"));

		typeText(r, R.id.register_et_phonenmb, "13912345678");
		click(r, R.id.register_bt_dynamicpsw);
		String code = Store.lastSmsCode("13912345678");
		fill(r, code.equals("1111") ? "2222" : "1111", "abc123", "abc123");
		assertEquals("验证码错误", lastToast());
		// With the right code now known, each later fill changes one field to reach the next
		// check; "abc12" has five characters.
		fill(r, "", "abc123", "abc123");
		assertEquals("请将内容填写完整！", lastToast());
		fill(r, code, "abc123", "abc124");
		assertEquals("密码与确认密码不一致！", lastToast());
		fill(r, code, "abc12", "abc12");
		assertEquals("密码不能少于6位", lastToast());
		// No refusal creates the account.
		assertNull(Store.account("13912345678"));
		assertFalse(r.isFinishing());
	}
}
