/*
 * Resets a password through the login screen's forgot link. The SMS code comes from
 * `Store.lastSmsCode` for the phone, as the backend recorded it. One test checks the success
 * dialog, the stored md5, that no SMS receiver is left after leaving, and that only the new
 * password logs in. The other test checks a wrong code and an unknown phone.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;

/** Reset the password with an SMS code from the login screen. */
public class RecoverPasswordActivityTest extends AccountTestCase {

	/**
	 * Taps the forgot link, types the phone and requests a code, so `Store` has recorded a code
	 * for that phone before `fill`.
	 */
	private RecoverPasswordActivity open(LogInActivity login, String phone) {
		click(login, R.id.register_tv_forgetpsw);
		RecoverPasswordActivity r = open(RecoverPasswordActivity.class, nextStarted(login, RecoverPasswordActivity.class));
		typeText(r, R.id.findpsw_login_et_phone, phone);
		click(r, R.id.findpsw_login_bt_dynamicpsw);
		return r;
	}

	@Test
	public void resetsThePasswordThenOnlyTheNewOneLogsIn() {
		LogInActivity login = loginScreen();
		RecoverPasswordActivity r = open(login, "13800000001");
		assertEquals("验证码已发送", lastToast());
		fill(r, Store.lastSmsCode("13800000001"), "newpwd88");
		assertEquals("密码修改成功，请重新登录", dialogMessage());
		tapDialog("确定");
		assertTrue(r.isFinishing());
		assertEquals(Store.md5("newpwd88"), Store.account("13800000001").s("pwd"));
		// Leaving the screen must unregister every SMS receiver it registered.
		leave(r);
		assertEquals(0, smsReceivers());

		typeText(login, R.id.register_et_phonenmb, "13800000001");
		typeText(login, R.id.register_et_psw, "123456");
		click(login, R.id.register_bt_login);
		assertEquals("密码错误", lastToast());
		typeText(login, R.id.register_et_psw, "newpwd88");
		click(login, R.id.register_bt_login);
		assertEquals("登录成功!", lastToast());
	}

	@Test
	public void refusesAWrongCodeAndAnUnknownPhone() {
		LogInActivity login = loginScreen();
		RecoverPasswordActivity r = open(login, "13800000001");
		String code = Store.lastSmsCode("13800000001");
		// Picks a code that surely differs from the real one.
		fill(r, code.equals("1111") ? "2222" : "1111", "newpwd88");
		assertEquals("验证码错误", dialogMessage());
		tapDialog("确定");
		// A wrong code clears the code field, keeps the screen open and leaves the stored password
		// hash unchanged.
		assertEquals("", text(r, R.id.findpsw_login_et_getdpsw));
		assertFalse(r.isFinishing());
		assertEquals(Store.md5("123456"), Store.account("13800000001").s("pwd"));

		// An unknown phone still gets a code; it is refused only when the form is submitted.
		r = open(login, "13912345678");
		fill(r, Store.lastSmsCode("13912345678"), "newpwd88");
		assertEquals("该账号不存在", dialogMessage());
	}
}
