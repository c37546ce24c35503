/*
 * Hosts the exchange-order screen as five tabs, each tying one label TextView, one indicator View
 * and one fragment at the same index, 0 to 4. onCreate reads the token and the state and back
 * extras, then builds the views, the fragments and the status bar tint in that order. All five
 * fragments sit in one container. Switching tabs only shows one fragment and hides the rest, so
 * none is recreated when tabs change. Leaving by the header back area or the hardware back key
 * either relaunches MainActivity or just finishes, depending on the back extra.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.landalix.display.PublicMethod;
import com.melsarix.common.util.StringUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.taldanix.hjsfdemo.R;

import java.util.ArrayList;
import java.util.List;

public class BookExchangeOrderActivity extends MyFragmentActivity implements View.OnClickListener {
	/**
	 * Shared by initFragment and switchFragment. Each call begins a fresh transaction, so the
	 * field only ever holds the latest one.
	 */
	private FragmentTransaction transaction = null;
	/**
	 * switchFragment dereferences this, so it must be assigned by initFragment first. onCreate
	 * runs initFragment right after initView registers the click listeners.
	 */
	private FragmentManager fragmentManager = null;
	private FramgentExchangeOrderPayment fragment0;// 待付款
	private FramgentExchangeOrderReceipt fragment1;// 待收货
	private FramgentExchangeOrderEvaluated fragment2;// 待评价
	private FramgentExchangeOrderCompleted fragment3;// 已完成
	private FramgentExchangeOrderCanceled fragment4;// 已取消

	private TextView tv_payment1, tv_receipt, tv_evaluated1, tv_finished1,
			tv_canceled1;
	private View view_view0, view_view1, view_view2, view_view3, view_view4;
	/**
	 * Order defines the index that switchFragment uses: 0 payment, 1 receipt, 2 evaluated, 3
	 * completed, 4 canceled. This matches the tab cases in onClick.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private int choose = 0;

	private String m_token;

	private String back;// 返回
	private String state;// 判断是哪个按钮进来的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_exchange_order);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "换书订单", null);
		// Empty string when no token is stored. Each fragment receives this value in its
		// arguments.
		m_token = sp.getString("m_token", "");

		// Only the value "2" changes anything: the screen then opens on the receipt tab instead of
		// payment.
		state = getIntent().getStringExtra("state");
		// Compared with "back" when leaving, to decide whether to start MainActivity before
		// finishing.
		back = getIntent().getStringExtra("back");

		// initView and initFragment each test state on their own, so the indicator and the visible
		// fragment agree only because both check the same value.
		initView();
		initFragment();
		initSystemBar();
	}

	private void initView() {
		// Registers this activity as the listener for the header back area, which is handled in
		// the first case of onClick.
		initFvByIdClick(this, R.id.public_ll_fh);

		tv_payment1 = (TextView) findViewById(R.id.tv_receipt_of_payment1);
		tv_payment1.setOnClickListener(this);
		view_view0 = findViewById(R.id.view_order1_view0);
		tv_receipt = (TextView) findViewById(R.id.tv_receipt_of_goods1);
		tv_receipt.setOnClickListener(this);
		view_view1 = findViewById(R.id.view_order1_view1);
		tv_evaluated1 = (TextView) findViewById(R.id.tv_to_be_evaluated1);

		tv_evaluated1.setOnClickListener(this);
		view_view2 = findViewById(R.id.view_order1_view2);
		tv_finished1 = (TextView) findViewById(R.id.tv_had_been_finished1);
		tv_finished1.setOnClickListener(this);
		view_view3 = findViewById(R.id.view_order1_view3);
		tv_canceled1 = (TextView) findViewById(R.id.tv_has_been_canceled1);
		tv_canceled1.setOnClickListener(this);
		view_view4 = findViewById(R.id.view_order1_view4);

		// Defaults to the payment tab's indicator, and the block below moves it to the receipt tab
		// when state is "2". Only indicators change here; label colours stay as the layout defines
		// them.
		view_view0.setVisibility(View.VISIBLE);
		view_view1.setVisibility(View.GONE);
		view_view2.setVisibility(View.GONE);
		view_view3.setVisibility(View.GONE);
		view_view4.setVisibility(View.GONE);
		if ("2".equals(state)) {
			view_view0.setVisibility(View.GONE);
			view_view1.setVisibility(View.VISIBLE);
			view_view2.setVisibility(View.GONE);
			view_view3.setVisibility(View.GONE);
			view_view4.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_ll_fh:
			// With back equal to "back", MainActivity is started before finishing. Otherwise this
			// activity just closes and the previous one shows.
			if (StringUtil.isNotEmpty(back) && "back".equals(back)) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				this.finish();
			}
			break;
		// Each tab case does the same three steps for its own index. It shows its fragment,
		// colours its label main_color_tone and the other four main_black, and shows only its own
		// indicator view.
		case R.id.tv_receipt_of_payment1:
			switchFragment(0);
			tv_payment1.setTextColor(getResources().getColor(
					R.color.main_color_tone));
			tv_receipt.setTextColor(getResources().getColor(R.color.main_black));
			tv_evaluated1.setTextColor(getResources()
					.getColor(R.color.main_black));
			tv_finished1.setTextColor(getResources()
					.getColor(R.color.main_black));
			tv_canceled1.setTextColor(getResources()
					.getColor(R.color.main_black));

			// Exactly one indicator is visible after every case, so adding a tab needs a line in
			// all five cases.
			view_view0.setVisibility(View.VISIBLE);
			view_view1.setVisibility(View.GONE);
			view_view2.setVisibility(View.GONE);
			view_view3.setVisibility(View.GONE);
			view_view4.setVisibility(View.GONE);
			break;
		case R.id.tv_receipt_of_goods1:
			switchFragment(1);
			tv_receipt.setTextColor(getResources().getColor(
					R.color.main_color_tone));
			tv_payment1.setTextColor(getResources()
					.getColor(R.color.main_black));
			tv_evaluated1.setTextColor(getResources()
					.getColor(R.color.main_black));
			tv_finished1.setTextColor(getResources()
					.getColor(R.color.main_black));
			tv_canceled1.setTextColor(getResources()
					.getColor(R.color.main_black));

			view_view1.setVisibility(View.VISIBLE);
			view_view0.setVisibility(View.GONE);
			view_view2.setVisibility(View.GONE);
			view_view3.setVisibility(View.GONE);
			view_view4.setVisibility(View.GONE);
			break;
		case R.id.tv_to_be_evaluated1:
			switchFragment(2);
			tv_evaluated1.setTextColor(getResources().getColor(
					R.color.main_color_tone));
			tv_payment1.setTextColor(getResources()
					.getColor(R.color.main_black));
			tv_receipt.setTextColor(getResources().getColor(R.color.main_black));
			tv_finished1.setTextColor(getResources()
					.getColor(R.color.main_black));
			tv_canceled1.setTextColor(getResources()
					.getColor(R.color.main_black));

			view_view2.setVisibility(View.VISIBLE);
			view_view0.setVisibility(View.GONE);
			view_view1.setVisibility(View.GONE);
			view_view3.setVisibility(View.GONE);
			view_view4.setVisibility(View.GONE);
			break;
		case R.id.tv_had_been_finished1:
			switchFragment(3);
			tv_finished1.setTextColor(getResources().getColor(
					R.color.main_color_tone));
			tv_payment1.setTextColor(getResources()
					.getColor(R.color.main_black));
			tv_receipt.setTextColor(getResources().getColor(R.color.main_black));
			tv_evaluated1.setTextColor(getResources()
					.getColor(R.color.main_black));
			tv_canceled1.setTextColor(getResources()
					.getColor(R.color.main_black));

			view_view3.setVisibility(View.VISIBLE);
			view_view0.setVisibility(View.GONE);
			view_view1.setVisibility(View.GONE);
			view_view2.setVisibility(View.GONE);
			view_view4.setVisibility(View.GONE);
			break;
		case R.id.tv_has_been_canceled1:
			switchFragment(4);
			tv_canceled1.setTextColor(getResources().getColor(
					R.color.main_color_tone));
			tv_payment1.setTextColor(getResources()
					.getColor(R.color.main_black));
			tv_receipt.setTextColor(getResources().getColor(R.color.main_black));
			tv_evaluated1.setTextColor(getResources()
					.getColor(R.color.main_black));
			tv_finished1.setTextColor(getResources()
					.getColor(R.color.main_black));

			view_view4.setVisibility(View.VISIBLE);
			view_view0.setVisibility(View.GONE);
			view_view1.setVisibility(View.GONE);
			view_view2.setVisibility(View.GONE);
			view_view3.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Creates the five fragments once, each with its own Bundle carrying m_token. It puts all of
	 * them into the fra1_detail_fragment container in one transaction.
	 */
	private void initFragment() {

		fragment0 = new FramgentExchangeOrderPayment();
		Bundle mBundle0 = new Bundle();
		mBundle0.putString("m_token", m_token);
		fragment0.setArguments(mBundle0);

		fragment1 = new FramgentExchangeOrderReceipt();
		Bundle mBundle1 = new Bundle();
		mBundle1.putString("m_token", m_token);
		fragment1.setArguments(mBundle1);

		fragment2 = new FramgentExchangeOrderEvaluated();
		Bundle mBundle2 = new Bundle();
		mBundle2.putString("m_token", m_token);
		fragment2.setArguments(mBundle2);

		fragment3 = new FramgentExchangeOrderCompleted();
		Bundle mBundle3 = new Bundle();
		mBundle3.putString("m_token", m_token);
		fragment3.setArguments(mBundle3);

		fragment4 = new FramgentExchangeOrderCanceled();
		Bundle mBundle4 = new Bundle();
		mBundle4.putString("m_token", m_token);
		fragment4.setArguments(mBundle4);

		// This insertion order is the index order that switchFragment and the onClick cases depend
		// on.
		fragmentList.add(fragment0);
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		fragmentList.add(fragment4);

		fragmentManager = getSupportFragmentManager();

		transaction = fragmentManager.beginTransaction();

		// replace, not add: fragments restored after a recreation are taken out of the container.
		transaction.replace(R.id.fra1_detail_fragment, fragment0);
		// The other four are added on top of the first one, so the container holds all five at
		// once.
		transaction.add(R.id.fra1_detail_fragment, fragment1);
		transaction.add(R.id.fra1_detail_fragment, fragment2);
		transaction.add(R.id.fra1_detail_fragment, fragment3);
		transaction.add(R.id.fra1_detail_fragment, fragment4);
		// Only the payment fragment is visible by default.
		transaction.show(fragment0).hide(fragment1).hide(fragment2)
				.hide(fragment3).hide(fragment4);

		// Transaction operations run in order, so these later show and hide calls override the
		// default. Only fragment1 is left visible.
		if ("2".equals(state)) {
			transaction.show(fragment1).hide(fragment0).hide(fragment2)
					.hide(fragment3).hide(fragment4);
		}

		// Commits even if the activity's state has already been saved; such a transaction is not
		// kept if the state is later restored.
		transaction.commitAllowingStateLoss();

	}

	/**
	 * Example: index 2 shows fragmentList.get(2), the evaluated fragment, and hides indexes 0, 1,
	 * 3 and 4. An index outside 0 to 4 hides every fragment.
	 */
	private void switchFragment(int index) {
		transaction = fragmentManager.beginTransaction();
		// The fade applies to the show and hide operations in this transaction.
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		for (int i = 0; i < fragmentList.size(); i++) {
			if (index == i) {
				transaction.show(fragmentList.get(index));
			} else {
				transaction.hide(fragmentList.get(i));
			}
		}
		transaction.commit();
	}

	// 设置沉浸式状态栏
	private void initSystemBar() {
		// Status bar tinting is applied only on API 19 or later; older versions keep the default
		// bar.
		if (Build.VERSION.SDK_INT >= 19) {
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.main_color_tone);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back event and ignores repeats from a held key. It mirrors the
		// header back branch in onClick.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (StringUtil.isNotEmpty(back) && "back".equals(back)) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				this.finish();
			}
			// Returning true consumes the key, so the superclass does not run its own back
			// handling as well.
			return true;
		}
		// Other keys, and repeated back events, go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
