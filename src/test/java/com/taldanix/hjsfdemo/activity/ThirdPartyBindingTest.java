/*
 * Binds a phone number to the signed-in account through ThirdPartyBinding, then checks the Store
 * and the saved profile. bind() opens the screen with a tel extra, as the payment screens do,
 * types the phone and asks for the SMS code; each test then enters a code and a password with
 * fill().
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taldanix.hjsfdemo.R;

import backend.Store;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Bind a phone to the account, as the payment screens' "去绑定" opens the binding screen. */
public class ThirdPartyBindingTest extends AccountTestCase {

	/**
	 * Tencent.signInOpenId is static, so it is cleared after every test to keep one test's QQ
	 * sign-in from reaching the next.
	 */
	@After
	public void signOutOfQq() {
		Tencent.signInOpenId = null;
	}

	private static ThirdPartyBinding bind(String phone) {
		ThirdPartyBinding b = Robolectric.buildActivity(ThirdPartyBinding.class,
				new Intent(RuntimeEnvironment.getApplication(), ThirdPartyBinding.class).putExtra("tel", "tel")).setup().get();
		typeText(b, R.id.findpsw_login_et_phone, phone);
		click(b, R.id.findpsw_login_bt_dynamicpsw);
		return b;
	}

	@Test
	public void bindsAPhoneToAQqAccountThenThatPhoneLogsIn() {
		// Setting an openid makes the QQ button sign in as that QQ account, which has no phone
		// yet.
		Tencent.signInOpenId = "QQ-BIND-1";
		LogInActivity login = loginScreen();
		click(login, R.id.login_iv_qq);
		nextStarted(login, MainActivity.class);

		ThirdPartyBinding b = bind("13912345678");
		assertEquals("验证码已发送", lastToast());
		fill(b, Store.lastSmsCode("13912345678"), "qqbind66");
		assertEquals("绑定成功", dialogMessage());
		tapDialog("确定");
		assertTrue(b.isFinishing());
		assertEquals("13912345678", profile().getString("m_tel", ""));
		Store.Row qq = Store.get().users.find("m_openid", "QQ-BIND-1");
		assertEquals("13912345678", qq.s("m_tel"));

		// Clearing the profile logs out; logging in with the bound phone and the password set
		// during binding reaches the same account id as the QQ sign-in.
		profile().edit().clear().commit(); // logged out
		login = loginScreen();
		typeText(login, R.id.register_et_phonenmb, "13912345678");
		typeText(login, R.id.register_et_psw, "qqbind66");
		click(login, R.id.register_bt_login);
		assertEquals("登录成功!", lastToast());
		assertEquals(qq.s("id"), profile().getString("m_id", ""));
	}

	@Test
	public void refusesAnotherAccountsPhoneAndAWrongCode() {
		// 13800000001 already belongs to another account, so binding it is refused.
		signIn("13800000002", "123456");
		ThirdPartyBinding b = bind("13800000001");
		fill(b, Store.lastSmsCode("13800000001"), "qqbind66");
		assertEquals("该手机号已被其他账号使用", dialogMessage());
		tapDialog("确定");

		b = bind("13912345678");
		String code = Store.lastSmsCode("13912345678");
		// Whichever of 1111 and 2222 differs from the sent code is typed, so the code is wrong
		// whatever was sent. The refusal clears the code field, keeps the screen open and leaves
		// the account's phone unchanged.
		fill(b, code.equals("1111") ? "2222" : "1111", "qqbind66");
		assertEquals("验证码错误", dialogMessage());
		tapDialog("确定");
		assertEquals("", text(b, R.id.findpsw_login_et_getdpsw));
		assertFalse(b.isFinishing());
		assertEquals("13800000002", Store.account("13800000002").s("m_tel"));
	}
}
