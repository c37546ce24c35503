/*
 * Main screen where four text tabs switch between four fragments in one container. Each fragment
 * is created the first time its tab is chosen; after that it is shown or hidden rather than
 * replaced, so its state survives tab switches. onCreate finds any fragments the manager already
 * holds by tag, then picks the tab named by the "首页" extra through performClick, so the first view
 * is built along the same click path. The class also saves the push registration id, passes
 * activity results on to two fragments, and refreshes badge counts on resume and on EventBus
 * events. A second back press within one second exits the app.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lin.MainBaseActivity;
import com.melsarix.common.util.StringUtil;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.config.PrefKeys;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

public class MainActivity extends MainBaseActivity implements View.OnClickListener {

	// ini Ui

	/** 首页 图标，，，，背景布局 **/
	private TextView homeTab;
	private TextView categoryTab;
	private TextView cartTab;
	private TextView mineTab;

	/** a Fragment 管理者 **/
	private FragmentManager fragmentManager;

	/** Fragment 单例 **/
	private Fragment1 homeFragment;
	private Fragment2 categoryFragment;
	Fragment3 cartFragment;
	Fragment4 mineFragment;

	/** 极光 ID **/
	private String registrationId;

	/** 返回键有效点击次数 **/
	int backPressCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lin_activity_main);

		// The id may be empty if push registration has not finished yet; onStart saves it only
		// when it is not empty.
		registrationId = JPushInterface.getRegistrationID(this);
		/** 竖屏 **/
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		/** EventBus 标记注册 **/
		de.greenrobot.event.EventBus.getDefault().register(this);
		// 获取一个Fragment管理者
		fragmentManager = getFragmentManager();
		// The tags match the ones used in onClick, so a recreated activity reuses restored
		// fragments instead of adding duplicates on top of them.
		homeFragment = (Fragment1) fragmentManager.findFragmentByTag("home");
		categoryFragment = (Fragment2) fragmentManager.findFragmentByTag("category");
		cartFragment = (Fragment3) fragmentManager.findFragmentByTag("cart");
		mineFragment = (Fragment4) fragmentManager.findFragmentByTag("mine");
		// Must run before the tab selection below, which clicks the tab views this call looks up.
		initPreferences();

		String tab = getIntent().getStringExtra("首页");
		if ("换书车".equals(tab)) {
			// performClick goes through onClick, so the chosen fragment is created or shown and
			// its tab is marked as selected. Any other value, or no extra at all, selects the home
			// tab.
			cartTab.performClick();
		} else if ("我的".equals(tab)) {
			mineTab.performClick();
		} else if ("分类".equals(tab)) {
			categoryTab.performClick();
		} else {
			homeTab.performClick();
		}

		MyApplication.getInstance().addActivity(MainActivity.this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (StringUtil.isNotEmpty(registrationId)) {
			// sp comes from the base class here; onEventMainThread later points it at the
			// "UserProfile" preferences.
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(PrefKeys.registrationId, registrationId);
			editor.commit();
		}
	}

	/**
	 * Ui 初始化
	 */
	private void initPreferences() {
		/** ini Ui 对象 **/
		homeTab = (TextView) findViewById(R.id.text_home);
		categoryTab = (TextView) findViewById(R.id.text_category);
		cartTab = (TextView) findViewById(R.id.text_cart);
		mineTab = (TextView) findViewById(R.id.text_mine);

		/** 设置单击监听 **/
		homeTab.setOnClickListener(this);
		categoryTab.setOnClickListener(this);
		cartTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void resetTabSelection() {

		homeTab.setSelected(false);
		categoryTab.setSelected(false);
		cartTab.setSelected(false);
		mineTab.setSelected(false);
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (categoryFragment != null) {
			transaction.hide(categoryFragment);
		}
		if (cartFragment != null) {
			transaction.hide(cartFragment);
		}
		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}
	}

	/** 监听响应方法 **/
	@Override
	public void onClick(View v) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 隐藏所有Fragment
		hideFragments(transaction);
		// 动作响应
		switch (v.getId()) {
		// Every fragment was hidden just above, so each case only has to add or show its own
		// fragment. The tag passed to add matches the lookup in onCreate.
		case R.id.text_home:
			// 当点击了首页tab时，改变选中状态
			resetTabSelection();
			homeTab.setSelected(true);
			if (homeFragment == null) {
				// 如果Fragment1为空，则创建一个并添加到界面上
				homeFragment = new Fragment1();
				transaction.add(R.id.content, homeFragment, "home");
			} else {
				// 如果Fragment1不为空，则直接将它显示出来
				transaction.show(homeFragment);
			}
			break;
		case R.id.text_category:
			// 当点击了分类tab时，改变选中状态
			resetTabSelection();
			categoryTab.setSelected(true);
			if (categoryFragment == null) {
				// 如果Fragment2为空，则创建一个并添加到界面上
				categoryFragment = new Fragment2();
				transaction.add(R.id.content, categoryFragment, "category");
			} else {
				// 如果Fragment2不为空，则直接将它显示出来
				transaction.show(categoryFragment);
			}
			break;
		case R.id.text_cart:
			// 当点击了换书车tab时，改变选中状态
			resetTabSelection();
			cartTab.setSelected(true);
			if (cartFragment == null) {
				// 如果Fragment3为空，则创建一个并添加到界面上
				cartFragment = new Fragment3();
				transaction.add(R.id.content, cartFragment, "cart");
			} else {
				// 如果Fragment3不为空，则直接将它显示出来
				transaction.show(cartFragment);
			}
			break;
		case R.id.text_mine:
			// 当点击了我的tab时，改变选中状态
			resetTabSelection();
			mineTab.setSelected(true);
			if (mineFragment == null) {
				// 如果Fragment4为空，则创建一个并添加到界面上
				mineFragment = new Fragment4();
				transaction.add(R.id.content, mineFragment, "mine");
			} else {
				// 如果Fragment4不为空，则直接将它显示出来
				transaction.show(mineFragment);
			}
			break;
		default:
			break;
		}
		// A single commit applies the hides together with the add or show.
		transaction.commit();
	}

	/**
	 * 再按返回键退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFan = true; // 是否已处理该按键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			/** 有效点击事件计数 **/
			backPressCount++;
			// Only the first press of the back key counts, not auto-repeats. For example, one
			// press sets the count to 1, shows a toast and schedules a reset one second later. A
			// second press within that second makes the count 2 and exits, while a press after the
			// reset starts again at 1.
			if (backPressCount > 1) {
				/** 销毁 **/
				MyApplication.getInstance().exitApp();
				// The app-level exit runs before the process is ended.
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {
				/** 循环间隔计数清零 时差设置 **/
				new Handler().postDelayed(new Runnable() {
					public void run() {
						backPressCount = 0;
					}
				}, 1000L);
				ToastUtil.show(this, "再按一次退出");
			}
		} else {
			// Other keys keep their default handling, and that result is returned.
			isFan = super.onKeyDown(keyCode, event);
		}
		return isFan;
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** fragment onActivityResult 传递 **/
		if (mineFragment != null) {
			// Results are passed on by hand to the two fragments that may need them. Each one
			// receives every request and result code and must pick out its own.
			mineFragment.onActivityResult(requestCode, resultCode, data);
		}
		if (cartFragment != null) {
			cartFragment.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume already runs on the main thread, so runOnUiThread runs the refresh right away.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mainReshNews();
			}
		});

	}

	/**
	 * 刷新未读消息大小
	 */
	public void mainReshNews() {
		// A fragment is refreshed only if its tab has already created it; tabs never opened are
		// skipped.
		if (homeFragment != null) {
			homeFragment.showUnreadCount();
		}
		if (categoryFragment != null) {
			categoryFragment.showUnreadCount();
		}
		if (cartFragment != null) {
			/** 换书车 数量 显示 **/
			cartFragment.updateCartBadge();
		}
		if (mineFragment != null) {
			mineFragment.refreshMessageBadge();
		}
	}

	/**
	 * 事件响应，未退出登录时刷新
	 * 
	 * @param params
	 */
	public void onEventMainThread(Bundle params) {

		// Reads the "UserProfile" preferences again and refreshes only when "exit" is "no". A
		// missing key defaults to "yes", so nothing is refreshed in that case.
		sp = getSharedPreferences("UserProfile", MODE_PRIVATE);

		if (sp.getString("exit", "yes").equals("no")) {
			mainReshNews();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Matches the register call in onCreate; Bundle events reach onEventMainThread until this
		// point.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

}
