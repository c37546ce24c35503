/*
 * Robolectric tests cover sign-in, registration and password reset against the backend Store,
 * whose lastSmsCode hands the test the code each send request issued. Each form is driven through
 * its validation in the order the screen checks it, fixing one field at a time so the next rule is
 * reached. Success is proven by the saved profile, the Store account and a later sign-in. Leaving
 * a screen must also unregister its SMS receivers.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Log in (RegisterActivity), register with an SMS code (LoginActivity), reset the password (FindPswActivity). */
public class RegisterActivityTest extends LinTestCase {

	@Test
	public void logsInFromMyTab() {
		MainActivity main = main("我的");
		click(main, R.id.login_avatar);
		RegisterActivity login = follow(main, RegisterActivity.class);
		typeText(login, R.id.phone_input, "13800000001");
		typeText(login, R.id.password_input_register, "123456");
		// A correct sign-in saves exit "no", the phone and the nickname in the profile, and starts
		// MainActivity on the "我的" tab.
		click(login, R.id.btn_register);
		assertEquals("登录成功~", lastToast());
		assertEquals("我的", nextStarted(login, MainActivity.class).getStringExtra("首页"));
		assertEquals("no", profile().getString("exit", ""));
		assertEquals("13800000001", profile().getString("phone", ""));
		assertEquals("书友小林", profile().getString("m_nickname", ""));
	}

	@Test
	public void loginRefusesWrongPasswordAndEmptyField() {
		RegisterActivity login = linSignIn("13800000001", "654321");
		assertEquals("账号密码不正确!", lastToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		typeText(login, R.id.password_input_register, "");
		click(login, R.id.btn_register);
		assertEquals("手机号码、密码不能为空！", lastToast());
		// A failed sign-in never writes exit "no". The check uses a default of "yes", so a missing
		// key also passes.
		assertFalse("no".equals(profile().getString("exit", "yes")));
	}

	@Test
	public void registersWithSmsCodeThenLoggedIn() {
		RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(login, R.id.txt_to_login);
		LoginActivity reg = follow(login, LoginActivity.class);
		typeText(reg, R.id.et_register_phone_number, "13800000001");
		click(reg, R.id.btn_register_sms_code);
		// A phone that already exists in the Store is refused before any code is sent.
		assertEquals("该手机号已注册", lastToast());
		typeText(reg, R.id.et_register_phone_number, "13900000009");
		click(reg, R.id.btn_register_sms_code);
		assertEquals("验证码已发送", lastToast());
		String code = Store.lastSmsCode("13900000009");

		// The checks run in this order: code length 4 (3 digits fail), password at least 6
		// characters (5 fail), confirmation filled in, then both passwords equal.
		typeText(reg, R.id.et_register_sms_code, "123");
		click(reg, R.id.iv_completion_back);
		assertEquals("验证码为4位", lastToast());
		typeText(reg, R.id.et_register_sms_code, code);
		typeText(reg, R.id.et_register_password, "abc12");
		click(reg, R.id.iv_completion_back);
		assertEquals("密码不能少于6位", lastToast());
		typeText(reg, R.id.et_register_password, "abc123");
		click(reg, R.id.iv_completion_back);
		assertEquals("请将内容填写完整！", lastToast());
		typeText(reg, R.id.et_register_confirm_password, "abc124");
		click(reg, R.id.iv_completion_back);
		assertEquals("两次输入的密码不一致", lastToast());

		typeText(reg, R.id.et_register_confirm_password, "abc123");
		// Picks a code certain to differ from the real one: "2222" if the real code is "1111",
		// otherwise "1111".
		typeText(reg, R.id.et_register_sms_code, code.equals("1111") ? "2222" : "1111");
		click(reg, R.id.iv_completion_back);
		assertEquals("验证码错误", answerDialog(true));
		// A wrong code is reported in a dialog and creates no account.
		assertNull(Store.account("13900000009"));

		typeText(reg, R.id.et_register_sms_code, code);
		click(reg, R.id.iv_completion_back);
		assertEquals("注册成功", answerDialog(true));
		assertEquals("登录成功~", lastToast());
		assertEquals("我的", nextStarted(reg, MainActivity.class).getStringExtra("首页"));
		// The Store keeps the MD5 of the password, not the password itself.
		assertEquals(Store.md5("abc123"), Store.account("13900000009").s("pwd"));
		leave(reg);
		// After the screen is left, no SMS receivers may remain registered.
		assertEquals(0, smsReceivers());
		// Clearing the profile logs the device out, so the new account signs in from scratch.
		profile().edit().clear().commit();
		signIn("13900000009", "abc123");
		assertEquals("登录成功!", lastToast());
	}

	@Test
	public void resetsPasswordWithSmsCode() {
		RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(login, R.id.txt_forget_pas);
		FindPswActivity find = follow(login, FindPswActivity.class);
		typeText(find, R.id.edit_phone, "13800000001");
		click(find, R.id.button_send_code);
		assertEquals("验证码已发送", lastToast());
		String code = Store.lastSmsCode("13800000001");
		typeText(find, R.id.edit_new_psw, "654321");
		typeText(find, R.id.edit_confirm_psw, "654321");
		click(find, R.id.button_done);
		// All fields are required, so a missing code is refused before the code itself is checked.
		assertEquals("内容不能为空，请完善~", lastToast());

		typeText(find, R.id.edit_verify_code, code.equals("1111") ? "2222" : "1111");
		click(find, R.id.button_done);
		assertEquals("验证码错误", answerDialog(true));
		// A wrong code keeps the screen open; the right one finishes it once the dialog is
		// confirmed.
		assertFalse(find.isFinishing());

		typeText(find, R.id.edit_verify_code, code);
		click(find, R.id.button_done);
		assertEquals("密码修改成功，请重新登录", answerDialog(true));
		assertTrue(find.isFinishing());
		leave(find);
		assertEquals(0, smsReceivers());

		linSignIn("13800000001", "123456");
		// After the reset the old password fails and the new one works.
		assertEquals("账号密码不正确!", lastToast());
		linSignIn("13800000001", "654321");
		assertEquals("登录成功~", lastToast());
	}
}
