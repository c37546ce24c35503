/*
 * Presents donation orders in five tabs, each backed by its own fragment that receives the user's
 * m_token as an argument. initFragment puts all five fragments into one container once and leaves
 * only the first visible. After that, switchFragment just shows one fragment by its index in
 * fragmentList and hides the rest. Each tab's click handler pairs a switchFragment index with the
 * matching TextView colour and indicator view, so tab N, fragmentList entry N and indicator
 * view3_viewN must stay in step. On KitKat and later the status bar is tinted with the main
 * colour.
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
 * 捐书订单
 */
public class DonateBooksOrderActivity extends MyFragmentActivity implements View.OnClickListener {
    private String m_token;
    /**
     * Tab labels for indices 0 to 4; the selected one is coloured main_color_tone and the other
     * four main_black.
     */
    private TextView tv_payment3, tv_receipt3, tv_evaluated3, tv_finished3, tv_canceled3;
    /**
     * Indicator views paired by number with the tabs; only the selected tab's indicator is
     * VISIBLE.
     */
    private View view3_view0, view3_view1, view3_view2, view3_view3, view3_view4;
    /**
     * Shared field: each initFragment or switchFragment call stores a fresh transaction here
     * before using it.
     */
    private FragmentTransaction transaction = null;
    private FragmentManager fragmentManager = null;
    /**
     * Position in this list is the index that switchFragment receives, so fragment0 must be added
     * first and fragment4 last.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private Fragment fragment0, fragment1, fragment2, fragment3, fragment4;
    private int choose = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_book_order);
        PublicMethod.returnFinishLinear(this);
        //添加标题内容以及左右按钮动作
        addAectionhead(this, "返回", "捐书订单", null);
        // sp is inherited; the token falls back to an empty string and is put into every
        // fragment's arguments.
        m_token = sp.getString("m_token", "");
        initView();
        // initFragment reads m_token, so it has to run after the token is loaded above.
        initFragment();
        initSystemBar();
    }

    private void initView() {
        tv_payment3 = (TextView) findViewById(R.id.tv_receipt_of_payment3);
        tv_payment3.setOnClickListener(this);
        view3_view0 = findViewById(R.id.view_order3_view0);
        tv_receipt3 = (TextView) findViewById(R.id.tv_receipt_of_goods3);
        tv_receipt3.setOnClickListener(this);
        view3_view1 = findViewById(R.id.view_order3_view1);
        tv_evaluated3 = (TextView) findViewById(R.id.tv_to_be_evaluated3);
        tv_evaluated3.setOnClickListener(this);
        view3_view2 = findViewById(R.id.view_order3_view2);
        tv_finished3 = (TextView) findViewById(R.id.tv_had_been_finished3);
        tv_finished3.setOnClickListener(this);
        view3_view3 = findViewById(R.id.view_order3_view3);
        tv_canceled3 = (TextView) findViewById(R.id.tv_has_been_canceled3);
        tv_canceled3.setOnClickListener(this);
        view3_view4 = findViewById(R.id.view_order3_view4);
        //初始化选择状态
        view3_view0.setVisibility(View.VISIBLE);
        // Together with the line above, only the first indicator starts visible, matching
        // fragment0 as the fragment initFragment shows first.
        view3_view1.setVisibility(View.GONE);
        view3_view2.setVisibility(View.GONE);
        view3_view3.setVisibility(View.GONE);
        view3_view4.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_ll_fh:
                finish();
                break;
            case R.id.tv_receipt_of_payment3:
                // Each case follows one pattern: show fragment N, colour tab N main_color_tone and
                // the other four main_black, then make only indicator N visible.
                switchFragment(0);
                tv_payment3.setTextColor(getResources().getColor(R.color.main_color_tone));
                tv_receipt3.setTextColor(getResources().getColor(R.color.main_black));
                tv_evaluated3.setTextColor(getResources().getColor(R.color.main_black));
                tv_finished3.setTextColor(getResources().getColor(R.color.main_black));
                tv_canceled3.setTextColor(getResources().getColor(R.color.main_black));
                view3_view0.setVisibility(View.VISIBLE);
                view3_view1.setVisibility(View.GONE);
                view3_view2.setVisibility(View.GONE);
                view3_view3.setVisibility(View.GONE);
                view3_view4.setVisibility(View.GONE);
                break;
            case R.id.tv_receipt_of_goods3:
                // Example: tapping tv_receipt_of_goods3 calls switchFragment(1), which shows
                // fragment1; that tab's label is coloured and view3_view1 is shown.
                switchFragment(1);
                tv_receipt3.setTextColor(getResources().getColor(R.color.main_color_tone));
                tv_payment3.setTextColor(getResources().getColor(R.color.main_black));
                tv_evaluated3.setTextColor(getResources().getColor(R.color.main_black));
                tv_finished3.setTextColor(getResources().getColor(R.color.main_black));
                tv_canceled3.setTextColor(getResources().getColor(R.color.main_black));
                view3_view1.setVisibility(View.VISIBLE);
                view3_view0.setVisibility(View.GONE);
                view3_view2.setVisibility(View.GONE);
                view3_view3.setVisibility(View.GONE);
                view3_view4.setVisibility(View.GONE);
                break;
            case R.id.tv_to_be_evaluated3:
                switchFragment(2);
                tv_evaluated3.setTextColor(getResources().getColor(R.color.main_color_tone));
                tv_payment3.setTextColor(getResources().getColor(R.color.main_black));
                tv_receipt3.setTextColor(getResources().getColor(R.color.main_black));
                tv_finished3.setTextColor(getResources().getColor(R.color.main_black));
                tv_canceled3.setTextColor(getResources().getColor(R.color.main_black));
                view3_view2.setVisibility(View.VISIBLE);
                view3_view0.setVisibility(View.GONE);
                view3_view1.setVisibility(View.GONE);
                view3_view3.setVisibility(View.GONE);
                view3_view4.setVisibility(View.GONE);
                break;
            case R.id.tv_had_been_finished3:
                switchFragment(3);
                tv_finished3.setTextColor(getResources().getColor(R.color.main_color_tone));
                tv_payment3.setTextColor(getResources().getColor(R.color.main_black));
                tv_receipt3.setTextColor(getResources().getColor(R.color.main_black));
                tv_evaluated3.setTextColor(getResources().getColor(R.color.main_black));
                tv_canceled3.setTextColor(getResources().getColor(R.color.main_black));
                view3_view3.setVisibility(View.VISIBLE);
                view3_view0.setVisibility(View.GONE);
                view3_view1.setVisibility(View.GONE);
                view3_view2.setVisibility(View.GONE);
                view3_view4.setVisibility(View.GONE);
                break;
            case R.id.tv_has_been_canceled3:
                // The last tab maps to index 4, the final entry of fragmentList.
                switchFragment(4);
                tv_canceled3.setTextColor(getResources().getColor(R.color.main_color_tone));
                tv_payment3.setTextColor(getResources().getColor(R.color.main_black));
                tv_receipt3.setTextColor(getResources().getColor(R.color.main_black));
                tv_evaluated3.setTextColor(getResources().getColor(R.color.main_black));
                tv_finished3.setTextColor(getResources().getColor(R.color.main_black));
                view3_view4.setVisibility(View.VISIBLE);
                view3_view0.setVisibility(View.GONE);
                view3_view1.setVisibility(View.GONE);
                view3_view2.setVisibility(View.GONE);
                view3_view3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fragment初始化
     */
    private void initFragment() {
        // Each fragment gets its own Bundle holding the same m_token, so every fragment can read
        // the token from its arguments.
        fragment0 = new FramgentDonateOrderPayment();
        Bundle mBundle0 = new Bundle();
        mBundle0.putString("m_token", m_token);
        fragment0.setArguments(mBundle0);
        fragment1 = new FramgentDonateOrderReceipt();
        Bundle mBundle1 = new Bundle();
        mBundle1.putString("m_token", m_token);
        fragment1.setArguments(mBundle1);
        fragment2 = new FramgentDonateOrderSell();
        Bundle mBundle2 = new Bundle();
        mBundle2.putString("m_token", m_token);
        fragment2.setArguments(mBundle2);
        fragment3 = new FramgentDonateOrderCompleted();
        Bundle mBundle3 = new Bundle();
        mBundle3.putString("m_token", m_token);
        fragment3.setArguments(mBundle3);
        fragment4 = new FramgentDonateOrderCanceled();
        Bundle mBundle4 = new Bundle();
        mBundle4.putString("m_token", m_token);
        fragment4.setArguments(mBundle4);
        // The order of these adds fixes the indices used by switchFragment: fragment0 is 0 and
        // fragment4 is 4.
        fragmentList.add(fragment0);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // replace, not add: fragments restored after a recreation are taken out of the container.
        // All five fragments are added to the same container in one transaction. Only fragment0 is
        // left visible, so later switches never re-add anything.
        transaction.replace(R.id.fra1_detail_fragment, fragment0);
        transaction.add(R.id.fra1_detail_fragment, fragment1);
        transaction.add(R.id.fra1_detail_fragment, fragment2);
        transaction.add(R.id.fra1_detail_fragment, fragment3);
        transaction.add(R.id.fra1_detail_fragment, fragment4);
        transaction.show(fragment0).hide(fragment1).
                hide(fragment2).hide(fragment3).hide(fragment4);
        // commitAllowingStateLoss lets this commit go through even after state has been saved, at
        // the cost of the change being missing from that saved state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows fragmentList entry choose and hides every other entry in one transaction; for example,
     * choose 2 shows fragment2 and hides 0, 1, 3 and 4. An index outside 0 to 4 matches no entry,
     * so all five end up hidden.
     */
    private void switchFragment(int choose) {
        transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        for (int i = 0; i < fragmentList.size(); i++) {
            if (choose == i) {
                transaction.show(fragmentList.get(choose));
            } else {
                transaction.hide(fragmentList.get(i));
            }
        }
        // Plain commit, unlike initFragment: the support library throws IllegalStateException if
        // this runs after the activity's state has been saved.
        transaction.commit();
    }

    /**
     * 设置系统标题样式
     */
    private void initSystemBar() {
        // Tinting needs KitKat (API 19) or newer; on older versions the status bar is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 自定义颜色
            tintManager.setStatusBarTintResource(R.color.main_color_tone);
        }
    }
}
