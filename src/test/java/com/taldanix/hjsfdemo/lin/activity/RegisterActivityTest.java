package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs L2 log in (RegisterActivity), L3 register with an SMS code (LoginActivity), L4 reset the password (FindPswActivity). */
public class RegisterActivityTest extends LinTestCase {

	static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.iphone_dialog_message)).getText().toString();
	}

	static void tapDialogYes() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.iphone_dialog_positive).performClick();
		idle();
	}

	@Test
	public void logsInFromMyTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("首页", "我的")).setup().get();
		idle();
		click(main, R.id.login_avatar);
		RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class, started(main, RegisterActivity.class)).setup().get();
		type(login, R.id.phone_input, "13800000001");
		type(login, R.id.password_input_register, "123456");
		click(login, R.id.btn_register);
		assertEquals("登录成功~", toast());
		assertEquals("我的", started(login, MainActivity.class).getStringExtra("首页"));
		assertEquals("no", profile().getString("exit", ""));
		assertEquals("13800000001", profile().getString("phone", ""));
		assertEquals("书友小林", profile().getString("m_nickname", ""));
	}

	@Test
	public void loginRefusesWrongPasswordAndEmptyField() {
		RegisterActivity login = linSignIn("13800000001", "654321");
		assertEquals("账号密码不正确!", toast());
		assertNull(shadowOf(login).getNextStartedActivity());
		type(login, R.id.password_input_register, "");
		click(login, R.id.btn_register);
		assertEquals("手机号码、密码不能为空！", toast());
		assertFalse("no".equals(profile().getString("exit", "yes")));
	}

	@Test
	public void registersWithSmsCodeThenLoggedIn() {
		RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(login, R.id.txt_to_login);
		LoginActivity reg = Robolectric.buildActivity(LoginActivity.class, started(login, LoginActivity.class)).setup().get();
		type(reg, R.id.et_register_phone_number, "13800000001");
		click(reg, R.id.btn_register_sms_code);
		assertEquals("该手机号已注册", toast());
		type(reg, R.id.et_register_phone_number, "13900000009");
		click(reg, R.id.btn_register_sms_code);
		assertEquals("验证码已发送", toast());
		String code = Store.lastSmsCode("13900000009");

		type(reg, R.id.et_register_sms_code, "123");
		click(reg, R.id.iv_completion_back);
		assertEquals("验证码为4位", toast());
		type(reg, R.id.et_register_sms_code, code);
		type(reg, R.id.et_register_password, "abc12");
		click(reg, R.id.iv_completion_back);
		assertEquals("密码不能少于6位", toast());
		type(reg, R.id.et_register_password, "abc123");
		click(reg, R.id.iv_completion_back);
		assertEquals("请将内容填写完整！", toast());
		type(reg, R.id.et_register_confirm_password, "abc124");
		click(reg, R.id.iv_completion_back);
		assertEquals("两次输入的密码不一致", toast());

		type(reg, R.id.et_register_confirm_password, "abc123");
		type(reg, R.id.et_register_sms_code, code.equals("1111") ? "2222" : "1111");
		click(reg, R.id.iv_completion_back);
		assertEquals("验证码错误", dialogMessage());
		tapDialogYes();
		assertNull(Store.account("13900000009"));

		type(reg, R.id.et_register_sms_code, code);
		click(reg, R.id.iv_completion_back);
		assertEquals("注册成功", dialogMessage());
		tapDialogYes();
		assertEquals("登录成功~", toast());
		assertEquals("我的", started(reg, MainActivity.class).getStringExtra("首页"));
		assertEquals(Store.md5("abc123"), Store.account("13900000009").s("pwd"));
		profile().edit().clear().commit();
		signIn("13900000009", "abc123");
		assertEquals("登录成功!", toast());
	}

	@Test
	public void resetsPasswordWithSmsCode() {
		RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(login, R.id.txt_forget_pas);
		FindPswActivity find = Robolectric.buildActivity(FindPswActivity.class, started(login, FindPswActivity.class)).setup().get();
		type(find, R.id.edit_phone, "13800000001");
		click(find, R.id.button_send_code);
		assertEquals("验证码已发送", toast());
		String code = Store.lastSmsCode("13800000001");
		type(find, R.id.edit_new_psw, "654321");
		type(find, R.id.edit_confirm_psw, "654321");
		click(find, R.id.button_done);
		assertEquals("内容不能为空，请完善~", toast());

		type(find, R.id.edit_verify_code, code.equals("1111") ? "2222" : "1111");
		click(find, R.id.button_done);
		assertEquals("验证码错误", dialogMessage());
		tapDialogYes();
		assertFalse(find.isFinishing());

		type(find, R.id.edit_verify_code, code);
		click(find, R.id.button_done);
		assertEquals("密码修改成功，请重新登录", dialogMessage());
		tapDialogYes();
		assertTrue(find.isFinishing());

		linSignIn("13800000001", "123456");
		assertEquals("账号密码不正确!", toast());
		linSignIn("13800000001", "654321");
		assertEquals("登录成功~", toast());
	}
}
