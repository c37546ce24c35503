/*
 * Copies the m_id extra into m_account on the launching intent before super.onCreate, so the value
 * is already present while HomePageActivity sets itself up.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;

/**
 * 搜到的书友（extra m_id 书友账号，m_fid 头像）：即书友主页（HomePageActivity 读 m_account）。
 */
public class DetailActivity extends HomePageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("m_account", getIntent().getStringExtra("m_id"));
		super.onCreate(savedInstanceState);
	}
}
