/*
 * Shows the sell-book orders as four tabs, each backed by its own fragment: to receive, to be
 * evaluated, finished and canceled. onCreate reads the token, builds the tab headers, then builds
 * the fragments and colours the status bar. initFragment must run before any tab click, because
 * switchFragment uses fragmentManager and fragmentList, which it sets up. A tab click shows one
 * fragment and hides the rest by list index, and recolours the headers and their indicator views
 * to match. All four fragments stay attached for the life of the screen, so switching tabs keeps
 * each one's state.
 */
package com.taldanix.hjsfdemo.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.landalix.display.PublicMethod;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.taldanix.hjsfdemo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 所属模块：销书订单
 */
public class SellBookOrderActivity extends MyFragmentActivity implements View.OnClickListener {
    private String m_token;
    private TextView tv_receipt2;// 收货
    private TextView tv_send2;// 待评价
    private TextView tv_finished2;// 已完成
    private TextView tv_canceled2;// 已取消
    /**
     * Indicator views under each tab header; only the selected tab's view is VISIBLE.
     */
    private View view2_view1, view2_view2, view2_view3, view2_view4;// view

    private FramgentSellOrderReceipt fragment1;
    private FramgentSellOrderSend fragment2;
    private FramgentSellOrderCompleted fragment3;
    private FramgentSellOrderCanceled fragment4;
    private FragmentTransaction transaction = null;
    private FragmentManager fragmentManager = null;

    /**
     * Positions 0–3 hold the tabs in header order; onClick passes these positions to
     * switchFragment.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private int choose = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_book_order);
        PublicMethod.returnFinishLinear(SellBookOrderActivity.this);
        addAectionhead(this, "返回", "卖书订单", null);

        // Read once here; each fragment receives this value in its arguments, so a token change
        // later is not seen by them.
        m_token = sp.getString("m_token", "");
        initView();
        initFragment();
        initSystemBar();


    }

    private void initView() {
        tv_receipt2 = (TextView) findViewById(R.id.tv_receipt_of_goods2);// 收货
        tv_receipt2.setOnClickListener(this);
        view2_view1 = findViewById(R.id.view_order2_view1);// view
        tv_send2 = (TextView) findViewById(R.id.tv_to_be_evaluated2);// 待评价
        tv_send2.setOnClickListener(this);
        view2_view2 = findViewById(R.id.view_order2_view2);// view
        tv_finished2 = (TextView) findViewById(R.id.tv_had_been_finished2);// 已完成
        tv_finished2.setOnClickListener(this);
        view2_view3 = findViewById(R.id.view_order2_view3);// view
        tv_canceled2 = (TextView) findViewById(R.id.tv_has_been_canceled2);// 已取消
        tv_canceled2.setOnClickListener(this);
        view2_view4 = findViewById(R.id.view_order2_view4);// view

        // Matches the first tab, which initFragment shows by default.
        view2_view1.setVisibility(View.VISIBLE);
        view2_view2.setVisibility(View.GONE);
        view2_view3.setVisibility(View.GONE);
        view2_view4.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_ll_fh:// 返回
                finish();
                break;
            case R.id.tv_receipt_of_goods2:// 收货
                // Each tab case repeats the same pattern: show fragment i, highlight its header
                // with the main tone colour, set the other three headers to black, and show only
                // its indicator.
                switchFragment(0);
                tv_receipt2.setTextColor(getResources().getColor(R.color.main_color_tone));
                tv_send2.setTextColor(getResources().getColor(R.color.main_black));
                tv_finished2.setTextColor(getResources().getColor(R.color.main_black));
                tv_canceled2.setTextColor(getResources().getColor(R.color.main_black));
                view2_view1.setVisibility(View.VISIBLE);
                view2_view2.setVisibility(View.GONE);
                view2_view3.setVisibility(View.GONE);
                view2_view4.setVisibility(View.GONE);
                break;
            case R.id.tv_to_be_evaluated2:// 待评价
                switchFragment(1);
                tv_send2.setTextColor(getResources().getColor(R.color.main_color_tone));
                tv_receipt2.setTextColor(getResources().getColor(R.color.main_black));
                tv_finished2.setTextColor(getResources().getColor(R.color.main_black));
                tv_canceled2.setTextColor(getResources().getColor(R.color.main_black));
                view2_view1.setVisibility(View.GONE);
                view2_view2.setVisibility(View.VISIBLE);
                view2_view3.setVisibility(View.GONE);
                view2_view4.setVisibility(View.GONE);
                break;
            case R.id.tv_had_been_finished2:// 已完成
                switchFragment(2);
                tv_finished2.setTextColor(getResources().getColor(R.color.main_color_tone));
                tv_receipt2.setTextColor(getResources().getColor(R.color.main_black));
                tv_send2.setTextColor(getResources().getColor(R.color.main_black));
                tv_canceled2.setTextColor(getResources().getColor(R.color.main_black));
                view2_view3.setVisibility(View.VISIBLE);
                view2_view1.setVisibility(View.GONE);
                view2_view2.setVisibility(View.GONE);
                view2_view4.setVisibility(View.GONE);
                break;
            case R.id.tv_has_been_canceled2:// 已取消
                switchFragment(3);
                tv_canceled2.setTextColor(getResources().getColor(R.color.main_color_tone));
                tv_receipt2.setTextColor(getResources().getColor(R.color.main_black));
                tv_send2.setTextColor(getResources().getColor(R.color.main_black));
                tv_finished2.setTextColor(getResources().getColor(R.color.main_black));
                view2_view4.setVisibility(View.VISIBLE);
                view2_view1.setVisibility(View.GONE);
                view2_view2.setVisibility(View.GONE);
                view2_view3.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void initFragment() {
        fragment1 = new FramgentSellOrderReceipt();
        Bundle mBundle1 = new Bundle();
        mBundle1.putString("m_token", m_token);
        fragment1.setArguments(mBundle1);
        fragment2 = new FramgentSellOrderSend();
        Bundle mBundle2 = new Bundle();
        mBundle2.putString("m_token", m_token);
        fragment2.setArguments(mBundle1);
        fragment3 = new FramgentSellOrderCompleted();
        Bundle mBundle3 = new Bundle();
        mBundle3.putString("m_token", m_token);
        fragment3.setArguments(mBundle1);
        fragment4 = new FramgentSellOrderCanceled();
        Bundle mBundle4 = new Bundle();
        mBundle4.putString("m_token", m_token);
        fragment4.setArguments(mBundle1);

        // Order of adding fixes the index each tab click uses.
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // replace, not add: fragments restored after a recreation are taken out of the container.
        // All four fragments go into the same container up front and are then toggled with
        // show/hide. Each keeps its view and state across tab switches instead of being recreated.
        transaction.replace(R.id.fra1_detail_fragment, fragment1);
        transaction.add(R.id.fra1_detail_fragment, fragment2);
        transaction.add(R.id.fra1_detail_fragment, fragment3);
        transaction.add(R.id.fra1_detail_fragment, fragment4);
        // Leaves only the first tab visible at start, matching the indicator state set in
        // initView.
        transaction.show(fragment1).hide(fragment2).hide(fragment3).hide(fragment4);
        // The allowing-state-loss commit does not throw if the activity state has already been
        // saved, which can happen during creation after a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds one transaction that shows the fragment at index and hides every other one. An index
     * outside 0–3 hides all four and shows none.
     */
    private void switchFragment(int index) {
        transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // Iterates the whole list rather than tracking the previous tab, so the result does not
        // depend on which tab was showing before.
        for (int i = 0; i < fragmentList.size(); i++) {
            if (index == i) {
                transaction.show(fragmentList.get(index));
            } else {
                transaction.hide(fragmentList.get(i));
            }
        }
        // Plain commit throws IllegalStateException if called after the activity's state has been
        // saved.
        transaction.commit();
    }

    private void initSystemBar() {
        // Status bar tinting applies from API 19 (KitKat), where a translucent status bar can be
        // coloured; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_color_tone);//通知栏所需颜色
        }
    }
}
