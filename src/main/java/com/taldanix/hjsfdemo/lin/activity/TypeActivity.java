/*
 * Redirects without any UI of its own: it picks a target screen from the type extra and the saved
 * exit flag, starts that screen, and finishes itself.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 导航菜单的去处（书籍分类页右上角菜单）：type 为 9 回首页，否则到消息中心（未登录先去登录）。
 */
public class TypeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;
		// A missing type extra reads as 0, so only an explicit 9 goes home. A missing exit value
		// reads as "yes" and leads to RegisterActivity.
		if (getIntent().getIntExtra("type", 0) == 9) {
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("首页", "首页");
		} else if ("yes".equals(getSharedPreferences("UserProfile", MODE_PRIVATE).getString("exit", "yes"))) {
			intent = new Intent(this, RegisterActivity.class);
		} else {
			intent = new Intent(this, MessageActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
